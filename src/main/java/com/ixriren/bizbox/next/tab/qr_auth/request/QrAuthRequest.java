/*
 * Builds the gateway request that carries the scanned QR data together with the user's login and
 * organisation identifiers, and names QrAuthResponse as the class its reply is read into.
 */
package com.ixriren.bizbox.next.tab.qr_auth.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.qr_auth.data.InterlockModelData;
import com.ixriren.bizbox.next.tab.qr_auth.response.QrAuthResponse;

import java.util.HashMap;
import java.util.Map;

public class QrAuthRequest extends BaseRequest{
	
	private LoginInfo loginInfo;
	private InterlockModelData interlockData;

	public QrAuthRequest(Context context, NextSContext nextSContext, LoginInfo loginData, InterlockModelData interlockModelData) {
		// The pid "P455" is the value QrAuthScanActivity.onRequestSuccess matches before it shows
		// its success dialog.
		super(nextSContext, "P455");
		this.loginInfo = loginData;
		this.interlockData = interlockModelData;
	}

	@Override
	public Map<String, Object> buildParams() {
		// Every key is always present: a null loginInfo or context gives empty strings, and a null
		// interlockData gives a bare Object in its place.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("loginId", loginInfo == null ? "" : loginInfo.getLoginId());
		map.put("mobileId", loginInfo == null ? "" : loginInfo.getMobileId());
		map.put("deptSeq", getContext() == null ? "" : getContext().getDeptSeq());
		map.put("compSeq", getContext() == null ? "" : getContext().getCompSeq());
		map.put("empSeq", getContext() == null ? "" : getContext().getEmpSeq());
		map.put("interlockModel", interlockData == null ? new Object() : interlockData);
		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return QrAuthResponse.class;
	}
}
