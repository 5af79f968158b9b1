/*
 * Asks for one project by its sequence, which is fixed at construction, and reports
 * WmsProjectDetailResponse as the response type.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsProjectDetailRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;

    public WmsProjectDetailRequest(NextSContext nextSContext, String prjSeq) {
        super(nextSContext, "P147");
        this.prjSeq = prjSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // A null or empty sequence goes out as "", so the key is always present and holds a
        // string.
        params.put("prjSeq", StringUtils.isNotEmpty(prjSeq) ? prjSeq : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsProjectDetailResponse.class;
    }
}
