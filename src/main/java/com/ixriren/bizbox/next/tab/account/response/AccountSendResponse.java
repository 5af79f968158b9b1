/*
 * Response type for AccountSendRequest, adding nothing to GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class AccountSendResponse extends GatewayResponse {
	public AccountSendResponse() {
		super();
	}
}
