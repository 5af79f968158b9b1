/*
 * Requests specific timeline entries by their tlSeq values. The list given to the constructor is
 * sent under "tlSeqList" next to the company info, and the reply is read as TimelineSeqResponse.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.TimelineSeqResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 타임라인 SEQ(tlSeq)로 특정 타임라인 조회하기 위함
 */
public class TimelineSeqRequest extends BaseRequest {
    private List<String> tlSeqList;

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public TimelineSeqRequest(NextSContext context, List<String> tlSeqList) {
        super(context, "P193");
        this.tlSeqList = tlSeqList;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // The list is put in as passed, with no null or empty check, so a null list becomes a null
        // value in the map.
        params.put("tlSeqList", tlSeqList);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return TimelineSeqResponse.class;
    }
}
