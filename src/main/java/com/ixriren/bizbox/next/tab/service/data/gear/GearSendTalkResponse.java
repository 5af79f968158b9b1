/*
 * Sends a chat message for a gear command. parsingResponseJsonData reads roomId, content and
 * emoticonId from the parameter map, wraps them in a SendChatMessage and hands a
 * SendChatMessageRequest to the base class's requestData. The reply comes back through
 * onDataRequestSuccess or onDataRequestError, which turn the gateway response into a
 * ResultResponseData for the listener saved by the parse call. A null map is answered at once with
 * code "20000" and no request is made.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatMessage;
import com.ixriren.bizbox.next.tab.chatting.request.SendChatMessageRequest;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;

import java.util.Map;

public class GearSendTalkResponse extends CommonGearResponse {

	private static final String TAG = GearSendTalkResponse.class.getSimpleName();

	/**
	 * Set by parsingResponseJsonData and read later by the request callbacks, so a second parse
	 * before the first reply arrives sends that reply to the newer listener.
	 */
	private OnCommonGearResponseListener listener;

	@Override
	public GearCommandType getCommandType() {
		return GearCommandType.COMMAND_SEND_TALK;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parsingResponseJsonData(Context context, NextSContext nextSContext, Object mapParameter, OnCommonGearResponseListener listener) {
		this.listener = listener;
		Map<String, Object> map = (Map<String, Object>)mapParameter;
		if(map == null) {
			ResultResponseData resultResponse = new ResultResponseData();
			resultResponse.setRequestCommand(getCommandType().getValue());
			resultResponse.setResultCode("20000");
			resultResponse.setResultMessage("mapParameter is null~!");
			if (listener != null) {
				listener.receiveResultResponseData(getCommandType(), resultResponse);
			}
			return;
		}
		// Each value is cast to String; a missing key gives null, which is passed to
		// SendChatMessage as is.
		String roomId = (String) map.get("roomId");
		String content = (String) map.get("content");
		String emoticonId = (String) map.get("emoticonId");
		SendChatMessage sendChat = new SendChatMessage(context, roomId, content, emoticonId);

		AppLog.log(TAG, "=============================================================");
		AppLog.log(TAG, "(onDataRequestSuccess)roomId : " + roomId);
		AppLog.log(TAG, "(onDataRequestSuccess)content : " + content);
		AppLog.log(TAG, "=============================================================");

		SendChatMessageRequest sendChatMessageRequest = new SendChatMessageRequest(context, nextSContext, sendChat);
		// The result is not reported here but from the callbacks below once the request completes.
		requestData(context, sendChatMessageRequest);
	}


	@Override
	protected void onDataRequestStart(BaseRequest req) {
		super.onDataRequestStart(req);
	}

	@Override
	protected void onDataRequestSuccess(BaseRequest req, GatewayResponse gRes) {
		super.onDataRequestSuccess(req, gRes);
		AppLog.log(TAG, "=============================================================");
		AppLog.log(TAG, "(onDataRequestSuccess)response.getResultCode() : " + gRes.getResultCode());
		AppLog.log(TAG, "(onDataRequestSuccess)response.getResultString() : " + gRes.getResultString());
		AppLog.log(TAG, "=============================================================");
		ResultResponseData resultResponse = new ResultResponseData();
		resultResponse.setRequestCommand(getCommandType().getValue());
		// Success always reports code "0", whatever code the gateway returned, and passes the
		// gateway result map through as the value.
		resultResponse.setResultCode("0");
		resultResponse.setResultMessage(gRes.getResultMessage());
		resultResponse.setResultValue(gRes.getResult());
		if (listener != null) {
			listener.receiveResultResponseData(getCommandType(), resultResponse);
		}
	}

	@Override
	protected void onDataRequestError(BaseRequest req, GatewayResponse gRes) {
		super.onDataRequestError(req, gRes);
		AppLog.debug(TAG, "=============================================================");
		AppLog.debug(TAG, "(onDataRequestError)response.getResultCode() : " + gRes.getResultCode());
		AppLog.debug(TAG, "(onDataRequestError)response.getResultMessage() : " + gRes.getResultMessage());
		AppLog.debug(TAG, "=============================================================");
		ResultResponseData resultResponse = new ResultResponseData();
		resultResponse.setRequestCommand(getCommandType().getValue());
		// Errors forward the gateway's own code and message, with a null value.
		resultResponse.setResultCode(gRes.getResultCode());
		resultResponse.setResultMessage(gRes.getResultMessage());
		resultResponse.setResultValue(null);
		if (listener != null) {
			listener.receiveResultResponseData(getCommandType(), resultResponse);
		}
	}

}
