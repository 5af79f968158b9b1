/*
 * Sends the checked state of one job detail item, identified by project, job and detail serial
 * number, and reads the response as a plain GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class WmsJobCheckRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String jobSeq;
    private int jobDetailSn;
    private boolean checked;


    /**
     * All values are fixed here and there are no setters, so changing the state needs a new
     * request.
     */
    public WmsJobCheckRequest(NextSContext nextSContext, String prjSeq, String jobSeq, int jobDetailSn, boolean checked) {
        super(nextSContext, "P161");

        this.prjSeq = prjSeq;
        this.jobSeq = jobSeq;
        this.jobDetailSn = jobDetailSn;
        this.checked = checked;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map <String, Object> params = new HashMap<>();
        // No field gets a default: a null prjSeq or jobSeq goes into the map as null.
        params.put("companyInfo", companyInfo);
        params.put("prjSeq", prjSeq);
        params.put("jobSeq", jobSeq);
        params.put("jobDetailSn", jobDetailSn);
        params.put("checked", checked);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return GatewayResponse.class;
    }
}
