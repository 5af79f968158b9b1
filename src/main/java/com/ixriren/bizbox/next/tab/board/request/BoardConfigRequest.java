/*
 * Builds a request with only its fixed id and a companyInfo entry; it takes no board or article
 * argument and names no response class.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BoardConfigRequest extends BaseRequest {
	
	public BoardConfigRequest(
			NextSContext nSContext) {
		super(nSContext, "P183");
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		// A new RequestCompanyInfo is created on every call.
		params.put("companyInfo", new RequestCompanyInfo());
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method : getResponseClass

}
