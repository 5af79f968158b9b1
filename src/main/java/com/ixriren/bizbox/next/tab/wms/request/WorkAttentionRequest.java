/*
 * Builds a request under code "P154" that sets or clears the attention flag of one work item,
 * sending workSeq and workAttentionYn with a default company info and reading the reply as
 * WmsPlainResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsPlainResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 과제 중요도 설정
 */
public class WorkAttentionRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String workSeq;
    private String workAttentionYn;

    /**
        @param workAttentionYn : "Y" 면 중요/즐겨찾기 설정, "N" 이면 해제
     */
    public WorkAttentionRequest(NextSContext sContext, String workSeq, String workAttentionYn) {
        super(sContext, "P154");
        this.workSeq = workSeq;
        this.workAttentionYn = workAttentionYn;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("workSeq", workSeq);
        // The flag goes out as given, including "N"; WorkListRequest instead sends "N" as an empty
        // string, so the same value is sent differently by the two requests.
        params.put("workAttentionYn", workAttentionYn);
        return params;
    }

    public String getWorkAttentionYn() {
        return workAttentionYn;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsPlainResponse.class;
    }
}
