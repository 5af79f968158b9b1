/*
 * Callbacks a running request makes to update its screen, from its start through progress to the
 * response.
 */
package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * Screen updates while a request runs: its start, its progress and the response it got.
 */
public interface ActivityUpdateHandler {
	public void onStart();
	public void onProgress(Integer... values);
	public void onResult(GatewayResponse response);
}
