/*
 * Builds a request that sends only companyInfo and names NotiBoxPlainResponse as its response
 * type, while holding a notify flag for the caller to read back.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxPlainResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BoardOptionRequest extends BaseRequest {
	
	/**
	 * Read and written only through isNotify and setNotify; buildParams never puts it in the map,
	 * so it does not reach the request parameters.
	 */
	private boolean notify;
	
	public BoardOptionRequest(NextSContext nSContext) {
		super(nSContext, "P358");
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return NotiBoxPlainResponse.class;
	}
	
	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public boolean isNotify() {
		return notify;
	}
}
