/*
 * Sends one project sequence under its own request code and reports WmsProjectDetailResponse as
 * the response type, the same type the project detail request uses.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsProjectSummaryRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;

    /**
     * The sequence is fixed here; there is no setter.
     */
    public WmsProjectSummaryRequest(NextSContext nextSContext, String prjSeq) {
        super(nextSContext, "P452");
        this.prjSeq = prjSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // A null or empty sequence goes out as "", so the map never holds null for it.
        params.put("prjSeq", StringUtils.isNotEmpty(prjSeq) ? prjSeq : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsProjectDetailResponse.class;
    }
}
