/*
 * Empty reply type; its content comes from GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.fax.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class FaxUploadResponse extends GatewayResponse {

	public FaxUploadResponse(){

	}

}
