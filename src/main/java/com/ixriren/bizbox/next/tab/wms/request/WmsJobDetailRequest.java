/*
 * Asks for one job, identified by the project and job sequences given at construction, and reports
 * WmsJobSeqResponse as the response type.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsJobSeqResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsJobDetailRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String jobSeq;

    public WmsJobDetailRequest(NextSContext nextSContext, String prjSeq, String jobSeq) {
        super(nextSContext, "P163");
        this.prjSeq = prjSeq;
        this.jobSeq = jobSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Both sequences are sent unchanged, so a null one is put into the map as null rather than
        // replaced with "".
        params.put("companyInfo", companyInfo);
        params.put("prjSeq", prjSeq);
        params.put("jobSeq", jobSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsJobSeqResponse.class;
    }
}
