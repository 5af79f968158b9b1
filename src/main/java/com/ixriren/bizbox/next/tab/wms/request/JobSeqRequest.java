/*
 * Builds a detail request for one job under code "P160", sending jobSeq with a default company
 * info and reading the reply as WmsTodoDetailResponse, the same keys and reply type that
 * JobDetailRequest uses with "P454".
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 업무 상세조회 요청
 */
public class JobSeqRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String jobSeq;

    public JobSeqRequest(NextSContext sContext, String jobSeq) {
        super(sContext, "P160");
        this.jobSeq = jobSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // jobSeq is put as given; HashMap accepts null values, so a null here stays null under the
        // key.
        params.put("jobSeq", jobSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsTodoDetailResponse.class;
    }
}
