/*
 * Builds the request that sends a caller-supplied list of fax numbers along with a new
 * company-info object, and names FaxCountResponse as the type its reply is read into.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.fax.data.FaxNoList;
import com.ixriren.bizbox.next.tab.fax.response.FaxCountResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * FAX 1건/여러건 일때 새로운 건수 카운트
 */
public class FaxCountRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	/**
	 * Held by reference as passed, so buildParams sends this same list, including any changes the
	 * caller makes before the params are built.
	 */
	private ArrayList<FaxNoList> faxNoList;
	
	public FaxCountRequest(NextSContext nextSContext,ArrayList<FaxNoList> faxNoList) {
		super(nextSContext,"P180");
		companyInfo = new RequestCompanyInfo();
		this.faxNoList = faxNoList;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo",companyInfo);
		params.put("faxNoList",faxNoList);
		return params;
	}
	
	@Override
    public Class<?> getResponseClass()
    {
        return FaxCountResponse.class;
    }
}
