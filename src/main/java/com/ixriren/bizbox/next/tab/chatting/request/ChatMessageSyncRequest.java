/*
 * Builds the parameter map for a sync call on one chat room, and it sends only the company info
 * and the room ID. The message, flagged state, message ID and payload are set and read through
 * their own setters and getters. None of them is written into the parameters.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomInfoResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatMessageSyncRequest.java
 * </pre>
 */
public class ChatMessageSyncRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	
	private String roomId = null;
	private ChattingMessageInfo message;
	private boolean flagged;
	private long messageId;

	private Object payload = null;

	/**
	 * <pre>
	 * 생성자 : ChatMessageSyncRequest(NextSContext)
	 * </pre>
	 * @param context 넥스트 공통 context.
	 * @param roomId 대화방 ID.
	 */
	public ChatMessageSyncRequest(NextSContext context, String roomId) {
		
		super(context, "P168");
		
		this.roomId = roomId;
	}

	@Override
	public Map<String, Object> buildParams() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		// The room ID goes in as stored, with no empty-string fallback, so a null ID stays null in
		// the map.
		params.put("roomId", roomId);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomInfoResponse.class;
	}

	public String getRoomId() {
		
		return this.roomId;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}

	public void setMessage(ChattingMessageInfo message) {
		this.message = message;
	}

	public ChattingMessageInfo getMessage() {
		return message;
	}

	/**
	 * Zero or negative IDs are stored as 0, so setFlaggedAndMessageId(true, -3) leaves
	 * getMessageId returning 0.
	 */
	public void setFlaggedAndMessageId(boolean flagged, long messageId) {
		this.flagged = flagged;
		this.messageId = messageId;
		if(this.messageId <= 0L)
			this.messageId = 0L;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public long getMessageId() {
		
		// The getter repeats the clamp, so it never returns a negative value.
		return (messageId <= 0L) ? 0L : messageId;
	}
}
