/*
 * Builds account search parameters from a fresh RequestCompanyInfo plus name, number and use-flag
 * filters. They are sent under a fixed code and answered by BankAccountSearchResponse.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.response.BankAccountSearchResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BankAccountSearchRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String cbName;
	private String cbNo;
	private String useYn;

	/**
	 * The no-filter form sets every filter to an empty string rather than null, so buildParams
	 * always puts three string values in the map.
	 */
	public BankAccountSearchRequest(NextSContext context) {
		super(context, "P133");
		companyInfo = new RequestCompanyInfo();
		this.cbName = "";
		this.cbNo = "";
		this.useYn = "";
	}

	/**
	 * Filters are stored as given, so passing null puts null values into the map, unlike the empty
	 * strings of the other constructor.
	 */
	public BankAccountSearchRequest(NextSContext context, String cbName, String cbNo, String useYn) {
		super(context, "P133");
		companyInfo = new RequestCompanyInfo();
		this.cbName = cbName;
		this.cbNo = cbNo;
		this.useYn = useYn;
	}

	@Override public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		params.put("cbName", cbName);
		params.put("cbNo", cbNo);
		params.put("useYn", useYn);
		return params;
	}

	@Override public Class<?> getResponseClass() {
		return BankAccountSearchResponse.class;
	}
}
