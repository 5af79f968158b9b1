/*
 * Reads the pwChkCnt entry of the gateway result as an int.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;

public class MultiPwCheckResponse extends GatewayResponse {

    public int getPwChkCnt2() {
        int nPwChkCnt = 0;
        try {
            // A missing key throws on unboxing null, and a value that is not an Integer throws
            // ClassCastException; both are caught, leaving 0.
            nPwChkCnt = (Integer) getResult().get("pwChkCnt");

            AppLog.debug("AppMultiPwCheckResponse", "getPwChkCnt(() nPwChkCnt:" + nPwChkCnt);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nPwChkCnt;
    }
}
