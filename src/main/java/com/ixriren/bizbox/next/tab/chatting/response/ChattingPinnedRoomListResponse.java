/*
 * Reads two room arrays from one gateway result, roomList and roomPinUpList, into ChattingRoomInfo
 * lists, and reads a moreYn paging flag. Each getter converts on its own, so one can return null
 * while the other succeeds.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingPinnedRoomListResponse extends GatewayResponse {

    public ChattingPinnedRoomListResponse() {
    }

    public List<ChattingRoomInfo> getRoomList() {
		List<ChattingRoomInfo> result = null;
		try {
		    // Any exception is printed and null is returned.
		    result = JsonUtils.convertValue(getResult().get("roomList"), new TypeReference<ArrayList<ChattingRoomInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public List<ChattingRoomInfo> getPinnedRoomList() {
		List<ChattingRoomInfo> result = null;
		try {
		    // Same conversion as getRoomList, but from the roomPinUpList key.
		    result = JsonUtils.convertValue(getResult().get("roomPinUpList"), new TypeReference<ArrayList<ChattingRoomInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public boolean hasMore() {
		// Exact match on "Y"; an absent or lowercase value gives false.
		return "Y".equals(getResult().get("moreYn"));
	}

}
