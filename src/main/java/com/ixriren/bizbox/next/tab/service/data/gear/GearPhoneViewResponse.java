/*
 * Handles the phone-view command from a gear request by turning the parameter map into
 * PushMessageData and opening C2dmActivity in this app's package with that data as JSON under the
 * "push_data" extra. Each outcome reports once through the listener, if one is given: code "20000"
 * for a null map, "20001" when conversion yields null, and "0" after the activity is started.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.push.C2dmActivity;
import com.ixriren.bizbox.next.tab.push.PushMessageData;

import java.util.Map;

public class GearPhoneViewResponse extends CommonGearResponse {

	private static final String TAG = "GearPhoneViewResponse";

	/**
	 * Holds the listener from the latest parsingResponseJsonData call; each call replaces it.
	 */
	private OnCommonGearResponseListener listener;

	@Override
	public GearCommandType getCommandType() {
		return GearCommandType.COMMAND_PHONE_VIEW;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parsingResponseJsonData(Context context, NextSContext nextSContext, Object mapParameter, OnCommonGearResponseListener listener) {
		this.listener = listener;
		// The cast is unchecked, so a parameter that is not a Map fails here with
		// ClassCastException rather than reaching the null check.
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

		PushMessageData pushData = JsonUtils.fromMap(map, PushMessageData.class);
		// Code "20001" is sent here and nothing is launched.
		if(pushData == null) {
			ResultResponseData resultAlertResponse = new ResultResponseData();
			resultAlertResponse.setResultCode("20001");
			resultAlertResponse.setResultMessage("AlertData is null~!");
			if (this.listener != null) {
				this.listener.receiveResultResponseData(getCommandType(), resultAlertResponse);
			}
			return;
		}

		Intent i = new Intent();
		// NEW_TASK lets startActivity work from a context that is not an activity, and NO_HISTORY
		// keeps the opened screen out of the back stack once the user leaves it.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		// If serialization throws, the exception is only printed and the activity still starts
		// without the extra.
		try {
			i.putExtra("push_data", JsonUtils.toJson(pushData));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		i.setComponent(new ComponentName(context.getPackageName(), C2dmActivity.class.getName()));
		context.startActivity(i);

		ResultResponseData resultResponse = new ResultResponseData();
		resultResponse.setRequestCommand(getCommandType().getValue());
		resultResponse.setResultCode("0");
		// Success is reported right after startActivity returns, with a user-facing message
		// pointing to the phone where the screen just opened.
		resultResponse.setResultMessage("폰에서 선택한 내용을 확인하세요!");
		if (this.listener != null) {
			this.listener.receiveResultResponseData(getCommandType(), resultResponse);
		}
	}


}
