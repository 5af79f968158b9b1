/*
 * Flattens an AccountSendInfo into the parameter map of a request sent under a fixed code,
 * alongside a fresh RequestCompanyInfo. getResponseClass pairs the request with
 * AccountSendResponse.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.data.AccountSendInfo;
import com.ixriren.bizbox.next.tab.account.response.AccountSendResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountSendRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private AccountSendInfo accountSendInfo;

	/**
	 * The info object is kept by reference and only read when buildParams runs, so changes made to
	 * it after construction show up in the parameters.
	 */
	public AccountSendRequest(NextSContext context, AccountSendInfo accountSendInfo) {
		super(context, "P134");
		companyInfo = new RequestCompanyInfo();
		this.accountSendInfo = accountSendInfo;
	}

	/**
	 * Each key copies one getter of the info object. A null accountSendInfo makes this throw
	 * NullPointerException on the first getter call.
	 */
	@Override public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		params.put("accountSeq", accountSendInfo.getAccountSeq());
		params.put("svType", accountSendInfo.getSvType());
		params.put("scType", accountSendInfo.getScType());
		params.put("cbCode", accountSendInfo.getCbCode());
		params.put("cbNo", accountSendInfo.getCbNo());
		params.put("cbPw", accountSendInfo.getCbPw());
		params.put("cbLoginId", accountSendInfo.getCbLoginId());
		params.put("cbLoginPw", accountSendInfo.getCbLoginPw());
		params.put("idnNo", accountSendInfo.getIdnNo());
		params.put("useYn", accountSendInfo.getUseYn());
		return params;
	}

	@Override public Class<?> getResponseClass() {
		return AccountSendResponse.class;
	}
}
