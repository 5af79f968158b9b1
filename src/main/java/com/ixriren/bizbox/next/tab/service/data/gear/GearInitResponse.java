/*
 * Answers the init command without any network call. It builds a request description that is ready
 * to send, made of the protocol url for "P192", a header and a body holding the default company
 * data and fixed paging, and hands it to the listener as the result value.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/***************************************************************
 * 1. Command별 수신 Class ( 초기화 요청 ( COMMAND_INIT ) ) 
 * 	JSON
 * 		command:100
			회사info
			pageNum:1
			pageSize:10
			syncTime:
 ***************************************************************/
public class GearInitResponse extends CommonGearResponse {
	
	@Override
	public GearCommandType getCommandType() {
		return GearCommandType.COMMAND_INIT;
	}
	
	@Override
	public void parsingResponseJsonData(Context context, NextSContext nextSContext, Object objData, OnCommonGearResponseListener listener) {
		ResultResponseData responseData = new ResultResponseData();
		responseData.setResultCode(SUCESS_RESULTCODE_VALUE);
		responseData.setResultMessage("");
		responseData.setRequestCommand(getCommandType().getValue());
		
		final String KEY_URL = "url";
		final String KEY_PARAMETER = "parameter";
		final String KEY_HEADER = "header";
		final String KEY_BODY = "body";
		
		// If no url is registered for "P192", the listener gets "20000" with a message and nothing
		// else is built.
		String bundleProtocol = nextSContext.getProtocolUrl("P192");
		if (bundleProtocol == null) {
			responseData.setResultCode("20000");
			responseData.setResultMessage("bundleProtocol is null~!!");
			if (listener != null) {
				listener.receiveResultResponseData(getCommandType(), responseData);
			}
			return;
		}
		
		PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
		
		// Paging is fixed at page 1, size 10, with an empty syncTime, whatever the Gear client
		// sent.
		Map<String, Object> body = new HashMap<String, Object>();	
		body.put("companyInfo", preferenceStore.getDefaultCompanyData());	
		body.put("pageNum", 1);	
		body.put("pageSize", 10);	
		body.put("syncTime", "");	
	
		Map<String, Object> map = new HashMap<String, Object>();	
		map.put(KEY_HEADER, nextSContext.createRequestHeader("P192"));	
		map.put(KEY_BODY, body);	
	
		// Result shape: {url: protocol url, parameter: {header: request header, body: body map}}.
		Map<String, Object> result = new HashMap<String, Object>();	
		result.put(KEY_URL, bundleProtocol);	
		result.put(KEY_PARAMETER, map);	
	
		responseData.setResultValue(result);
		
		if (listener != null) {
			listener.receiveResultResponseData(getCommandType(), responseData);
		}
	}
}
