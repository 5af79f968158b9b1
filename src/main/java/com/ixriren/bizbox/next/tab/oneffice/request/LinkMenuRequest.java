/*
 * Builds the gateway request that fetches the link menu list. The BaseRequest constructor gets the
 * context and the code P208, buildParams supplies the body, and getResponseClass names
 * LinkMenuResponse as the type the reply is decoded into, so callers read entries through
 * getLinkMenus.
 */
package com.ixriren.bizbox.next.tab.oneffice.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.oneffice.response.LinkMenuResponse;

import java.util.HashMap;
import java.util.Map;

public class LinkMenuRequest extends BaseRequest {
    public LinkMenuRequest(NextSContext nextSContext) {
        super(nextSContext, "P208");
    }

    @Override
    public Map<String, Object> buildParams() {
        final HashMap<String, Object> params = new HashMap<>();
        // A newly built RequestCompanyInfo is the only parameter. Whatever company fields it
        // carries come from its own constructor.
        params.put("companyInfo", new RequestCompanyInfo());
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return LinkMenuResponse.class;
    }
}
