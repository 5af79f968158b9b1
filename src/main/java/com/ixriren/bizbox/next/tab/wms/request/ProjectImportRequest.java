/*
 * Builds a request under code "P149" that sends importDegree and prjAttentionYn for one prjSeq,
 * with a default company info, and reads the reply as a plain GatewayResponse. The two getters
 * expose the values that were sent to any code that holds the request.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 프로젝트 중요도 설정
 */
public class ProjectImportRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String importDegree;
    private String prjAttentionYn;

    /**
     * Both flag values are stored and sent exactly as given, with no check of their form in this
     * class.
     */
    public ProjectImportRequest(NextSContext sContext, String prjSeq, String importDegree, String prjAttentionYn) {
        super(sContext, "P149");
        this.prjSeq = prjSeq;
        this.importDegree = importDegree;
        this.prjAttentionYn = prjAttentionYn;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("prjSeq", prjSeq);
        params.put("importDegree", importDegree);
        params.put("prjAttentionYn", prjAttentionYn);
        return params;
    }

    public String getImportDegree() {
        return importDegree;
    }

    public String getPrjAttentionYn() {
        return prjAttentionYn;
    }

    @Override
    public Class<?> getResponseClass() {
        return GatewayResponse.class;
    }
}
