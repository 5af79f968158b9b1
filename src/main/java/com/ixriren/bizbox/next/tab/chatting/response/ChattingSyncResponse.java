/*
 * A GatewayResponse subclass whose only member is a constructor that calls the parent one.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ChattingSyncResponse extends GatewayResponse {
	public ChattingSyncResponse() {
		super();
	}
}
