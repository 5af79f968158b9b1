/*
 * Empty reply type; everything it carries comes from GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.fax.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class FaxAckResponse extends GatewayResponse {
	
	public FaxAckResponse(){

	}

}
