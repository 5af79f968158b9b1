/*
 * Asks for the code list with no filters. buildParams carries only a fresh RequestCompanyInfo,
 * sent under a fixed request code, and getResponseClass returns BankCodeListResponse, whose getter
 * reads the cbCodeList entry of the result.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.response.BankCodeListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BankCodeListRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;

	public BankCodeListRequest(NextSContext context) {
		super(context, "P138");
		companyInfo = new RequestCompanyInfo();
	}

	@Override public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		return params;
	}

	@Override public Class<?> getResponseClass() {
		return BankCodeListResponse.class;
	}
}
