/*
 * Builds the parameter map for fetching several chat rooms at once by their IDs. The ID list comes
 * in through the constructor or setRoomIds, which both keep the given reference, or it is built
 * from room objects by setRoomIdsFromRooms. buildParams sends an empty list in place of null.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomReceiverResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatRoomListRequest.java
 * </pre>
 */
public class ChatRoomListRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = null;
	private List<String> roomIds = null;
	
	/**
	 * The caller holds this through setPayload and getPayload, and it is not sent.
	 */
	private Object payload;

	public ChatRoomListRequest(NextSContext context, List<String> roomIds) {
		
		super(context, "P345");
		
		this.companyInfo = new RequestCompanyInfo();
		
		this.setRoomIds(roomIds); // 대화방 ID 목록.
	}

	@Override
	public Map<String, Object> buildParams() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("roomIds", (roomIds == null) ? new ArrayList<String>() : roomIds);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomReceiverResponse.class;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
	
	public void setRoomIdsFromRooms(List<ChattingRoomInfo> rooms) {
		
		// Null or empty input returns early and leaves any earlier room IDs in place rather than
		// clearing them.
		if(rooms == null || rooms.isEmpty())
			return;
		
		this.roomIds = new ArrayList<String>();
		// Otherwise a new list replaces the old one, skipping null rooms and null or empty IDs.
		// For example, rooms with IDs "a", null and "" give ["a"].
		for(ChattingRoomInfo room : rooms) {
			
			if(room == null)
				continue;
			
			String roomId = room.getRoomId();
			if(roomId == null || roomId.length() == 0)
				continue;
			
			this.roomIds.add(roomId);
		}
	}
	
	public void setRoomIds(List<String> roomIds) {
		this.roomIds = roomIds;
	}

	public List<String> getRoomIds() {
		return roomIds;
	}
}
