/*
 * Reads the seq string from the gateway result, giving null when it is missing or when the cast to
 * String throws.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class SeqResponse extends GatewayResponse {

    public String getSeq() {
        try {
            return (String) getResult().get("seq");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
