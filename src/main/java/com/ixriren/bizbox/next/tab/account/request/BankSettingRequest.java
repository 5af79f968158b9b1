/*
 * Sends one cbCode with a fresh RequestCompanyInfo under a fixed request code. It names
 * BankSettingResponse as the response class, which groups the returned settings by cbCode.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.response.BankSettingResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BankSettingRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String cbCode;

	public BankSettingRequest(NextSContext context, String cbCode) {
		super(context, "P139");
		companyInfo = new RequestCompanyInfo();
		this.cbCode = cbCode;
	}

	@Override public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		params.put("cbCode", cbCode);
		return params;
	}

	/**
	 * Returns the cbCode given at construction, the same value buildParams sends.
	 */
	public String getCbCode() {
		return cbCode;
	}

	@Override public Class<?> getResponseClass() {
		return BankSettingResponse.class;
	}
}
