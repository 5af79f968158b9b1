/*
 * Response type for AccountSeqRequest, adding nothing to GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class AccountSeqResponse extends GatewayResponse {
	public AccountSeqResponse() {
		super();
	}
}
