/*
 * Builds the simplest fax request, whose only parameter is a new company-info object; the reply is
 * read as FaxNoListResponse to get the list of fax numbers.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.fax.response.FaxNoListResponse;

import java.util.HashMap;
import java.util.Map;

public class FaxNoListRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	
	public FaxNoListRequest(NextSContext nextSContext) {
		super(nextSContext,"P174");
		companyInfo = new RequestCompanyInfo();
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo",companyInfo);
		return params;
	}
	
	@Override
    public Class<?> getResponseClass()
    {
        return FaxNoListResponse.class;
    }
}
