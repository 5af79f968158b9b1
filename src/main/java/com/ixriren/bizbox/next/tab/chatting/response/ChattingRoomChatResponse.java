/*
 * Reads the roomId and chatId strings directly from the gateway result map.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ChattingRoomChatResponse extends GatewayResponse {

	public ChattingRoomChatResponse() {
		super();
	}

	public String getRoomId () {
    	// No try block here, so a non-string value throws ClassCastException to the caller.
    	return (String)getResult().get("roomId");
	}

	public String getChatId () {
    	return (String)getResult().get("chatId");
	}
}
