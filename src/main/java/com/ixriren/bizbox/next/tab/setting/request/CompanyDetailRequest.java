/*
 * Asks for details of one company by sending its compSeq. The company is kept so that callers can
 * read it back through getCompany. No response class is given.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;

import java.util.HashMap;
import java.util.Map;

public class CompanyDetailRequest extends BaseRequest {

	private CompanyData company;

	public CompanyDetailRequest(NextSContext context, CompanyData company) {
		super(context, "P021");
		this.company = company;
	}

	public CompanyData getCompany() {
		return company;
	}

	@Override
	public Map<String, Object> buildParams() {

	    Map<String,Object> params = new HashMap<>();
	    // The company passed to the constructor must be non-null, or this line throws a
	    // NullPointerException.
	    params.put("compSeq", company.getCompSeq());

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

}
