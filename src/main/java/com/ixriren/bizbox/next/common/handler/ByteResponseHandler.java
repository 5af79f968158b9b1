/*
 * The two outcomes of a request read as bytes: the data, or a gateway response for the failure.
 */
package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * Receives the raw bytes of a response, or the failure response when none came.
 */
public interface ByteResponseHandler {
	public void onSuccess(byte[] data);
	public void onFailure(GatewayResponse response);
}
