/*
 * Builds the parameter map for sending a chat message. buildParams starts from the message's own
 * JSON data map, or from a new map when the message or its data is null. It then adds the sender's
 * employee name from the current context, along with the company info. A payload can be attached
 * and read back, but it is not sent.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatMessage;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomChatResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 채팅 메세지 전송 요청.
 * com.ixriren.bizbox.next.tab.chatting.request
 * SendChatMessageRequest.java
 * </pre>
 */
public class SendChatMessageRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = null;
	
	private SendChatMessage message = null;
	private Object payload = null;

	/**
	 * <pre>
	 * 생성자 : SendChatMessageRequest(NextSContext)
	 * </pre>
	 * @param androidContext Activity Context 객체.
	 * @param context 넥스트 공통 context.
	 * @param message 전송할 채팅 메세지.
	 */
	public SendChatMessageRequest(Context androidContext, NextSContext context, SendChatMessage message) {
		
		super(context, "P057");
		
		this.companyInfo = new RequestCompanyInfo();
		
		this.message = message;
	}

	@Override
	public Map<String, Object> buildParams() {
		
		SendChatMessage sendMessage = this.message;
		
		// Entries from the message come first, so any empName or companyInfo key already in that
		// data is overwritten by the values put below.
		Map<String, Object> params = (sendMessage == null) ? null : sendMessage.getJsonData();
		
		if(params == null)
			params = new HashMap<String, Object>();
		
		NextSContext ctx = getContext();
		
		// A null context sends an empty employee name.
		String empName = (ctx == null) ? "" : ctx.getEmpName();
		
		params.put("empName", empName);
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomChatResponse.class;
	}

	public SendChatMessage getMessage() {
		
		return this.message;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
}
