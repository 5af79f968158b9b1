/*
 * Pulls single-room fields from the gateway result by key, turning the receiver array into
 * participant objects and the roomType string into a ChatRoomType. Only the receiver conversion is
 * guarded; the other getters cast directly and let any exception propagate.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingRoomDetailResponse extends GatewayResponse {

    public ChattingRoomDetailResponse() {
    }

    public List<ChattingRoomParticipantInfo> getReceiverList() {
		List<ChattingRoomParticipantInfo> result = null;
		try {
            // Exceptions from the lookup or conversion are printed, and null is returned.
            result = JsonUtils.convertValue(getResult().get("receiver"), new TypeReference<ArrayList<ChattingRoomParticipantInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public String getRoomId() {
		return (String) getResult().get("roomId");
    }

    public ChatRoomType getRoomType() {
    	String type = (String) getResult().get("roomType");
    	// A null or empty type returns null before it reaches stringToChatRoomType.
    	if (type == null || type.length() == 0)
            return null;
        return ChatRoomType.stringToChatRoomType(type);
    }

    /**
     * 방알림 여부
     */
    public boolean isRoomAlarm() {
		String result = (String) getResult().get("roomAlarmYn");
        // Only an exact "Y" turns the alarm on; null, "N" and "y" all give false.
        return result != null && "Y".equals(result);
    }

    /**
     * 방제목
     */
    public String getRoomTitle() {
		return (String) getResult().get("roomTitle");
    }

    /**
     * 프로젝트 아이디
     */
    public String getProjectId() {
		return (String) getResult().get("projectId");
    }
}
