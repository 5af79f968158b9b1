/*
 * Logs the whole gateway result map under its tag and returns null, so it yields no parsed data.
 */
package com.ixriren.bizbox.next.tab.contact.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;

public class DebugResponse extends GatewayResponse {
	private static final String TAG = "d";
	
	public String logResult() {
		AppLog.log(TAG, "getResult() : " + getResult());
		return null;
	}
	
}
