/*
 * Sends a single account sequence together with a fresh RequestCompanyInfo under a fixed request
 * code, and names AccountSeqResponse as the response class. It has the same shape as
 * AccountDeleteRequest and differs only in its code and response class.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.response.AccountSeqResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountSeqRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String accountSeq;

	public AccountSeqRequest(NextSContext context, String accountSeq) {
		super(context, "P135");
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
		return AccountSeqResponse.class;
	}
}
