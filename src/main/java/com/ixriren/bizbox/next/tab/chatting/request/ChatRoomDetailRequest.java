/*
 * Builds the parameter map for fetching one chat room's details. The constructor stores the room
 * ID and a new company info, and buildParams sends both, with a null room ID sent as an empty
 * string. The Android Context argument is not stored.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomSummaryResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatRoomDetailRequest.java
 * </pre>
 */
public class ChatRoomDetailRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = null;
	private String roomId = null;
	
	/**
	 * A payload can be attached and read back here, but buildParams does not include it.
	 */
	private Object payload = null;
	
	public ChatRoomDetailRequest(Context androidContext, NextSContext context, String roomId) {
		
		super(context, "P058");
		
		this.companyInfo = new RequestCompanyInfo();
		this.roomId = roomId;
	}
	
	@Override
	public Map<String, Object> buildParams() {

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("roomId", (roomId == null) ? "" : roomId);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomSummaryResponse.class;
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
}
