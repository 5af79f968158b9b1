/*
 * Builds a request for one job, named by jobSeq, under the code "P454" passed to BaseRequest;
 * buildParams sends jobSeq with a default company info, and the reply is read as
 * WmsTodoDetailResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 업무 상세정보 수신 조회
 */
public class JobDetailRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String jobSeq;

    public JobDetailRequest(NextSContext sContext, String jobSeq) {
        super(sContext, "P454");
        this.jobSeq = jobSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        // A fresh map is made on each call, so changing one result does not affect later builds.
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("jobSeq", jobSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsTodoDetailResponse.class;
    }
}
