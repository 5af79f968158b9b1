/*
 * Fetches one page of the timeline for a gear command and trims mail entries before passing them
 * on. parsingResponseJsonData records the current user's EmpSeq from NextSContext, reads pageNum
 * from the map and issues a TimelineListRequest for that page. onDataRequestSuccess then rewrites
 * each MAIL entry so its receiver list keeps only that user's entry, puts the list back into the
 * gateway result map and reports it to the listener. Errors forward the gateway's code and
 * message, and a null map gets code "20000" without a request.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.TimelineListRequest;
import com.ixriren.bizbox.next.tab.home.response.TimelineListResponse;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.push.data.PushMail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GearTimeLineListResponse extends CommonGearResponse {

	private static final String TAG = GearTimeLineListResponse.class.getSimpleName();
	/**
	 * Captured on each parse and used in onDataRequestSuccess to pick the user's receiver entry;
	 * null when no NextSContext was given.
	 */
	private String myEmpSeq = null;
	private OnCommonGearResponseListener listener;

	@Override
	public GearCommandType getCommandType() {
		return GearCommandType.COMMAND_TIMELINE_LIST;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parsingResponseJsonData(Context context, NextSContext nextSContext, Object mapParameter, OnCommonGearResponseListener listener) {
		this.listener = listener;
		myEmpSeq = (nextSContext == null)?null:nextSContext.getEmpSeq();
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
		// Both casts unbox an Integer, so the map must hold these keys as integer values.
		int pageNum = (int) map.get("pageNum");
		int pageSize = (int) map.get("pageSize");

		AppLog.log(TAG, "=============================================================");
		AppLog.log(TAG, "(onDataRequestSuccess)pageNum : " + pageNum);
		AppLog.log(TAG, "(onDataRequestSuccess)pageSize : " + pageSize);
		AppLog.log(TAG, "=============================================================");
		// Page numbers below 1 are raised to 1, so pageNum 0 or -3 both request the first page.
		if(pageNum <= 0)
			pageNum = 1;

		TimelineListRequest timelineListRequest = new TimelineListRequest(nextSContext, pageNum);
		requestData(context, timelineListRequest);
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
		resultResponse.setResultCode("0");
		resultResponse.setResultMessage(gRes.getResultMessage());

		Map<String, Object> result = gRes.getResult();
		// The cast assumes the response belongs to the TimelineListRequest issued by
		// parsingResponseJsonData.
		List<TimelineList> list = ((TimelineListResponse) gRes).getTimelineList();
		if(list != null && !list.isEmpty()) {
			try {
				for (TimelineList data : list) {
					// Entries without an event type are skipped and stay unchanged.
					if(data.getEventType() == null) {
						continue;
					}
					switch (data.getEventType()) {
						case MAIL: {
							// 메일 수신자 목록을 내 수신 정보만 남기도록 줄인다
							PushMail mail = JsonUtils.fromMap(data.getData(), PushMail.class);
							ArrayList<PushMail.Receiver> receiverList = new ArrayList<>();

							// When getReceiver returns null the list stays empty, so the mail ends
							// up with no receivers at all rather than keeping the full list.
							PushMail.Receiver receiver = mail.getReceiver(myEmpSeq);
							if(receiver != null) {
								receiverList.add(receiver);
							}

							mail.setRecvList(receiverList);
							// The trimmed mail is serialized back to JSON and stored in the same
							// entry, so the change is made in place in the list.
							data.setData(JsonUtils.toJson(mail));
						}
						break;
						default:
							break;
					}
				}
				// If any entry throws, the exception is only printed, this put is skipped and the
				// result map is reported as the gateway returned it.
				result.put("timelineList", list);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// The gateway result map is the value even when the list is null or empty.
		resultResponse.setResultValue(result);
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
		resultResponse.setResultCode(gRes.getResultCode());
		resultResponse.setResultMessage(gRes.getResultMessage());
		resultResponse.setResultValue(null);
		if (listener != null) {
			listener.receiveResultResponseData(getCommandType(), resultResponse);
		}
	}
}
