/*
 * The reply type for QrAuthRequest; it adds nothing to GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.qr_auth.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class QrAuthResponse extends GatewayResponse {

	public QrAuthResponse() {
		super();
	}

}
