/*
 * Builds a work detail request under code "P453" carrying workSeq and a default company info, with
 * WmsWorkDetailResponse as the reply type; WorkSeqRequest sends the same keys under "P153" and
 * expects the same type.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 과제 정보 수신 조회
 */
public class WorkDetailRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String workSeq;

    public WorkDetailRequest(NextSContext sContext, String workSeq) {
        super(sContext, "P453");
        this.workSeq = workSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // workSeq is put unchecked, so a null or empty value reaches the map unchanged.
        params.put("workSeq", workSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsWorkDetailResponse.class;
    }
}
