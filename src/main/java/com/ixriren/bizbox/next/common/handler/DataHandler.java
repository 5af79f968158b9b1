/*
 * Callback pair that DataRequestHelper passes to its task; error also gets requests that could not
 * be built.
 */
package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * Receives the outcome of a gateway request: handle on result code "0", error otherwise.
 */
public interface DataHandler {
	public void handle(GatewayResponse response);
	public void error(GatewayResponse response);
}
