/*
 * Sends only a company info object under companyInfo. The value field, reached through its getter
 * and setter, is not placed into the parameters. No response class is given.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class CompanyInfoRequest extends BaseRequest {

	private String value;
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}

	public CompanyInfoRequest(NextSContext context) {
		super(context, "P234");
	}

	@Override
	public Map<String, Object> buildParams() {

	    Map<String, Object> params = new HashMap<>();
	    // Built fresh on each buildParams call rather than stored in a field.
	    params.put("companyInfo", new RequestCompanyInfo());
	    
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

}
