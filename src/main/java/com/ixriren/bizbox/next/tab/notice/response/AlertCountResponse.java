/*
 * Reads alertCnt from the gateway result map as an Integer; a missing key, a wrong type or an
 * absent map gives zero.
 */
package com.ixriren.bizbox.next.tab.notice.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class AlertCountResponse extends GatewayResponse {

	public int getAlertCount() {
		int alertCount = 0;
		try {
			alertCount = (Integer) getResult().get("alertCnt");
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		return alertCount;
	}
}
