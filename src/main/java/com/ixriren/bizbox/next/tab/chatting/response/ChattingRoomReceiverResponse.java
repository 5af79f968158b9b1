/*
 * Converts the roomList array of the gateway result into ChattingRoomReceiver objects rather than
 * the ChattingRoomInfo type used by the other roomList readers.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomReceiver;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingRoomReceiverResponse extends GatewayResponse {

	public ChattingRoomReceiverResponse() {}

	public List<ChattingRoomReceiver> getRoomList() {
		List<ChattingRoomReceiver> result = null;
		try {
		    // Any exception is printed and null is returned, so a failure looks the same as a
		    // missing list.
		    result = JsonUtils.convertValue(getResult().get("roomList"), new TypeReference<ArrayList<ChattingRoomReceiver>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
}
