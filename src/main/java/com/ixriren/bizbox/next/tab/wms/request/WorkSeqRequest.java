/*
 * Builds a work detail request under code "P153" that sends one workSeq with a default company
 * info and reads the reply as WmsWorkDetailResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 과제 상세 조회
 */
public class WorkSeqRequest extends BaseRequest {

    /**
     * Made once per request with the no-argument constructor and never reassigned, so every map
     * built by this request holds this same instance.
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String workSeq;

    public WorkSeqRequest(NextSContext sContext, String workSeq) {
        super(sContext, "P153");
        this.workSeq = workSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("workSeq", workSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsWorkDetailResponse.class;
    }
}
