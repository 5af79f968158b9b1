/*
 * Handles the alarm-list command. parsingResponseJsonData reads the page size from the parameter
 * map, stores the context, the listener and the user's emp seq, and sends an AlertListRequest
 * through requestData. On success, onDataRequestSuccess gives each alert a title, cuts mail alerts
 * down to the current user's receiver entry, puts the list back into the result map and passes it
 * to the listener with the success code. On error, onDataRequestError forwards the server's code
 * and message with no value. The callbacks read the fields that parsing sets, so parsing must run
 * first.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.notice.NoticeMainActivity;
import com.ixriren.bizbox.next.tab.notice.request.AlertListRequest;
import com.ixriren.bizbox.next.tab.notice.data.AlertData;
import com.ixriren.bizbox.next.tab.notice.response.AlertListResponse;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.PushMail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GearAlarmListResponse extends CommonGearResponse {
	
	private static final String TAG = "GearAlarmListResponse";
	/**
	 * Saved during parsing for use by the later network callbacks.
	 */
	private Context context = null;
	/**
	 * The current user's emp seq, used to pick that user's receiver out of each mail alert; null
	 * when no NextSContext is given.
	 */
	private String myEmpSeq = null;

	@Override
	public GearCommandType getCommandType() {
		return GearCommandType.COMMAND_ALARM_LIST;
	}
	
	private OnCommonGearResponseListener listener;
	
	
	@Override
	public void parsingResponseJsonData(Context context, NextSContext nextSContext, Object objData, OnCommonGearResponseListener listener) {
		this.context = context;
		this.listener = listener;
		this.myEmpSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
		
		Map<String, Object> mapParameter = (Map<String, Object>) objData;
		// With no parameter map, the listener gets code "20000" and no request is sent.
		if (mapParameter == null) {
			ResultResponseData responseData = new ResultResponseData();
			responseData.setRequestCommand(getCommandType().getValue());
			responseData.setResultCode("20000");
			responseData.setResultMessage("mapParameter is null~!");
			if (listener != null) {
				listener.receiveResultResponseData(getCommandType(), responseData);
			}
			return;
		}
		
		
		int pageNum = (Integer) mapParameter.get("pageNum");
		int pageSize = (Integer) mapParameter.get("pageSize");
		
		AppLog.logVerbose(TAG, "=============================================================");
		AppLog.logVerbose(TAG, "(onDataRequestSuccess)pageNum : " + pageNum);
		AppLog.logVerbose(TAG, "(onDataRequestSuccess)pageSize : " + pageSize);
		AppLog.logVerbose(TAG, "=============================================================");
		
		// A page size of zero or less falls back to 20; for example 0 or -5 becomes 20.
		if (pageSize <= 0) {
			pageSize = 20;
		}
		
		AlertListRequest req = new AlertListRequest(nextSContext, null, pageSize);

		requestData(context, req);
	}
	
	@Override
	protected void onDataRequestStart(BaseRequest req) {
		super.onDataRequestStart(req);	
	}

	@Override
	protected void onDataRequestSuccess(BaseRequest req, GatewayResponse response) {
		super.onDataRequestSuccess(req, response);

		AppLog.logVerbose(TAG, "=============================================================");
		AppLog.logVerbose(TAG, "(onDataRequestSuccess)response.getResultCode() : " + response.getResultCode());
		AppLog.logVerbose(TAG, "(onDataRequestSuccess)response.getResultString() : " + response.getResultString());
		AppLog.logVerbose(TAG, "=============================================================");
		
		ResultResponseData resultResponseData = new ResultResponseData();
		resultResponseData.setRequestCommand(getCommandType().getValue());
		// The success path always reports "0", whatever code the gateway returned.
		resultResponseData.setResultCode(SUCESS_RESULTCODE_VALUE);
		resultResponseData.setResultMessage(response.getResultMessage());
		Map<String, Object> map = response.getResult();
		
		// Casts the gateway response to AlertListResponse to read its alert list.
		AlertListResponse alertListResponse = (AlertListResponse) response;
		List<AlertData> listAlertData = alertListResponse.getAlertList();
		if (listAlertData != null && listAlertData.isEmpty() == false) {
			// Any exception here skips the remaining alerts and the map update, but the listener
			// is still called below with the unmodified result map.
			try {
				for (AlertData mail : listAlertData) {
					// Looks up a title by event sub type first, then by event type, then falls
					// back to "". The title is therefore never null.
					String title = NoticeMainActivity.getNoticeMessage(context, mail.getEventSubType());
					if (title == null) {
						title = PushMessageData.getEventTypeName(context, mail.getEventType());
					}
					if (title == null) {
						title = "";
					}
					mail.setTitle(title);
					
					switch (mail.getEventType()) {
						case MAIL:
							// For mail alerts, the PushMail JSON is parsed and its receiver list
							// is replaced by only the entry matching myEmpSeq, or by an empty list
							// if none matches. The result is then serialised back into the alert's
							// data.
							PushMail m = JsonUtils.fromJson(mail.getData(), PushMail.class);
							ArrayList<PushMail.Receiver> listReceiver = new ArrayList<PushMail.Receiver>();
							
							PushMail.Receiver r = m.getReceiver(myEmpSeq);
							if (r != null) {
								listReceiver.add(r);
							}
							m.setRecvList(listReceiver);
							mail.setData(JsonUtils.toJson(m));
							break;
						default:
							break;
					}
					
					// The logging has its own try, so a serialisation failure while logging does
					// not stop the loop.
					try {
						AppLog.logVerbose(TAG, "======================================================");
						AppLog.logVerbose(TAG, ">>>>> mail " + JsonUtils.toJson(mail));
						AppLog.logVerbose(TAG, "======================================================");
					} catch (Exception e) {
						AppLog.logWithException(TAG, "Log JacksonJsonUtils Exception", e);
					}
				}
				
				// Stores the modified alert objects under "alertList" in the gateway's result map,
				// which is then sent on as the result value.
				map.put("alertList", listAlertData);
			} catch (Exception e) {
				AppLog.logWithException(TAG, "Exception", e);
			}
		}
		
		resultResponseData.setResultValue(map);		
		if (listener != null) {
			listener.receiveResultResponseData(getCommandType(), resultResponseData);
		}		
	}

	@Override
	protected void onDataRequestError(BaseRequest req, GatewayResponse response) {
		super.onDataRequestError(req, response);
		
		AppLog.debug(TAG, "=============================================================");
		AppLog.debug(TAG, "(onDataRequestError)response.getResultCode() : " + response.getResultCode());
		AppLog.debug(TAG, "(onDataRequestError)response.getResultMessage() : " + response.getResultMessage());
		AppLog.debug(TAG, "=============================================================");
		
		// Passes the gateway's own code and message through with a null value, so listeners can
		// tell failures from the "0" success code.
		ResultResponseData resultResponseData = new ResultResponseData();
		resultResponseData.setRequestCommand(getCommandType().getValue());
		resultResponseData.setResultCode(response.getResultCode());
		resultResponseData.setResultMessage(response.getResultMessage());
		resultResponseData.setResultValue(null);
		
		if (listener != null) {
			listener.receiveResultResponseData(getCommandType(), resultResponseData);
		}
	}
}
