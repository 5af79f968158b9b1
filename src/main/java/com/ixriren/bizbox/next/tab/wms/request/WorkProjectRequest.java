/*
 * Builds a request under code "P155" that sends a prjSeq and workSeq pair with a default company
 * info to change a work item's project, and reads the reply as a plain GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 과제의 프로젝트 정보 변경
 */
public class WorkProjectRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String workSeq;

    /**
     * Both arguments are Strings in prjSeq, workSeq order, so swapping them compiles but sends
     * each under the other's key.
     */
    public WorkProjectRequest(NextSContext sContext, String prjSeq, String workSeq) {
        super(sContext, "P155");
        this.prjSeq = prjSeq;
        this.workSeq = workSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("prjSeq", prjSeq);
        params.put("workSeq", workSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return GatewayResponse.class;
    }
}
