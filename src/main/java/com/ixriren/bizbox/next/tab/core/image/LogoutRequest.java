/*
 * Builds the logout call sent under PID P329. The constructor captures the company info, the
 * target mobile id, login id and app type, and reads this device's id; buildParams then turns
 * these values into the request map. Each string is sent as an empty string when it is null, and
 * the company info is converted to a generic object with JsonUtils before it is added.
 */
package com.ixriren.bizbox.next.tab.core.image;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.response.LogoutResponse;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;

import java.util.HashMap;
import java.util.Map;

/**
 * 로그아웃 요청 클래스
 */
public class LogoutRequest extends BaseRequest {

	/**
	 * Built from the CompanyData passed to the constructor.
	 */
	private RequestCompanyInfo companyInfo = null;

	/** 로그아웃시 넘겨야할 로그아웃 대상 정보 */
	private String mobileId;
	private String loginId;
	private String appType;
	private String deviceId;

	/**
	 * 로그아웃 요청 생성
	 * @param context
	 * @param nextSContext
	 * @param companyData
	 * @param mobileId
	 * @param loginId
	 * @param appType
	 */
	public LogoutRequest(final Context context, final NextSContext nextSContext, final CompanyData companyData, final String mobileId, final String loginId, final String appType) {
		super(nextSContext, "P329");

		this.companyInfo = new RequestCompanyInfo(companyData);

		this.mobileId = mobileId;
		this.loginId = loginId;
		this.appType = appType;
		// The device id is read from the Context once, here, so buildParams needs no Context.
		this.deviceId = DeviceInfo.getDeviceId(context);

	}

	@Override
	public Map<String, Object> buildParams() {

		// Every target value goes under a key with the logout prefix, beside the companyInfo
		// entry.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));

		String mobileid = this.mobileId == null ? "" : this.mobileId;
		p.put("logoutMobileId", mobileid);

		String loginid = this.loginId == null ? "" : this.loginId;
		p.put("logoutLoginId", loginid);

		String apptype = this.appType == null ? "" : this.appType;
		p.put("logoutAppType", apptype);

		String deviceid = this.deviceId == null ? "" : this.deviceId;
		p.put("logoutDeviceId", deviceid);

		return p;
	}

	@Override
	public Class<?> getResponseClass() {
		return LogoutResponse.class;
	}

	public String getMobileId() {
		return this.mobileId;
	}

	public String getLoginId() {
		return this.loginId;
	}

	public String getAppType() {
		return this.appType;
	}

}
