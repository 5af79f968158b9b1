/*
 * Builds a request that carries only the company info and reports WmsGroupListResponse as the type
 * its response is read into.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsGroupListResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsCodeListRequest extends BaseRequest {
    /**
     * Default-constructed, and no method here replaces it, so each call sends this same object.
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public WmsCodeListRequest(NextSContext nextSContext) {
        super(nextSContext, "P145");
    }

    @Override
    public Map<String, Object> buildParams() {
        Map <String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsGroupListResponse.class;
    }
}
