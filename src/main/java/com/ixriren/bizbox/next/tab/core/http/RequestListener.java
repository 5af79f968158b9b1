/*
 * Base callback class with empty methods, so a caller overrides only the events it needs;
 * RequestController in this document calls only onSuccess and onError.
 */
package com.ixriren.bizbox.next.tab.core.http;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class RequestListener {

	public void onStart(BaseRequest request) {
		
	}
	
	public void onSuccess(BaseRequest request, final GatewayResponse result) {
		
	}
	
	public void onData(BaseRequest request, final byte[] data) {
		
	}
	
	public void onError(BaseRequest request, final GatewayResponse result) {
		
	}
}
