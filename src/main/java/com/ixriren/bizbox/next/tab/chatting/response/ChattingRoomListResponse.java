/*
 * Converts the roomList array of the gateway result into ChattingRoomInfo objects and reads the
 * moreYn paging flag.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingRoomListResponse extends GatewayResponse {

    public ChattingRoomListResponse() {}

    public List<ChattingRoomInfo> getRoomList() {
		List<ChattingRoomInfo> result = null;
		try {
            // A caught exception is printed and leaves null, the same result as an absent list.
            result = JsonUtils.convertValue(getResult().get("roomList"), new TypeReference<ArrayList<ChattingRoomInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public boolean hasMore() {
		// Only the exact string "Y" means more rooms remain.
		return "Y".equals(getResult().get("moreYn"));
	}

}
