/*
 * Wraps the gateway reply to a deletion and converts its whole result into a BalanceInfo.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.account.data.BalanceInfo;

public class AccountDeleteResponse extends GatewayResponse {
	public AccountDeleteResponse() {
		super();
	}

	//getter
	public BalanceInfo getBalanceInfo() {
		// Converts getResult() as a whole, not one named entry of it. Any conversion failure is
		// printed and the method returns null instead of throwing.
		BalanceInfo info = null;
		try {
			info = JsonUtils.fromJson(getResult(), BalanceInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
