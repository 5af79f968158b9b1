/*
 * Decodes the gateway result for LinkTokenRequest by mapping the whole result, not a sub-key, onto
 * one LinkTokenData.
 */
package com.ixriren.bizbox.next.tab.oneffice.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.oneffice.data.LinkTokenData;

public class LinkTokenResponse extends GatewayResponse {

    public LinkTokenData getLinkToken() {
        try {
            return JsonUtils.fromJson(getResult(), LinkTokenData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
