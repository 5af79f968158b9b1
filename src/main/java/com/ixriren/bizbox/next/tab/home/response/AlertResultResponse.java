/*
 * Exposes the "total" and "failed" counts of the result map as ints.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class AlertResultResponse extends GatewayResponse {

    public int getTotal() {
        int total = 0;

        try {
            // Both getters fall back to 0 when the value is absent or is not an Integer.
            total = (int) getResult().get("total");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return total;
    }

    public int getFailed() {
        int failed = 0;
        try {
            failed = (int) getResult().get("failed");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return failed;
    }
}
