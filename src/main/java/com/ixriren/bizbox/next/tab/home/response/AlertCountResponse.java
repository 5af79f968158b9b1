/*
 * Reads the alert count from the result map.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class AlertCountResponse extends GatewayResponse {

    public int getAlertCnt() {
        int alertCount = 0;

        try {
            // A missing or non-Integer value throws here, is caught, and leaves 0.
            alertCount = (int) getResult().get("alertCnt");
        }catch (Exception e){
            e.printStackTrace();
        }

        return alertCount;
    }
}
