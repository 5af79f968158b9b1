/*
 * Builds the parameters for an account deletion call. The constructor fixes the request code and a
 * fresh RequestCompanyInfo, buildParams packs that with the given account sequence, and
 * getResponseClass names AccountDeleteResponse.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.response.AccountDeleteResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountDeleteRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String accountSeq;

	/**
	 * The account sequence is stored as given, with no null or empty check at this point.
	 */
	public AccountDeleteRequest(NextSContext context, String accountSeq) {
		super(context, "P136");
		companyInfo = new RequestCompanyInfo();
		this.accountSeq = accountSeq;
	}

	@Override public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		params.put("accountSeq", accountSeq);
		return params;
	}

	@Override public Class<?> getResponseClass() {
		return AccountDeleteResponse.class;
	}
}
