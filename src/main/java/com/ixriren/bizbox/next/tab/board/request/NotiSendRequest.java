/*
 * Converts a NotiSendData object to the parameter map through JsonUtils, so its serialized
 * property names become the keys, and adds companyInfo last, replacing any property of the same
 * name.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiSendData;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

public class NotiSendRequest extends BaseRequest {
	
	private NotiSendData notiSend;
	
	public NotiSendRequest(
			NextSContext nSContext, 
			NotiSendData notiSend) {
		super(nSContext, "P104");
		// The data object is kept by reference and converted only when buildParams runs, so
		// changes made to it before that call are sent.
		this.notiSend = notiSend;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = JsonUtils.convertValue(notiSend, new TypeReference<Map<String, Object>>(){}); 
		params.put("companyInfo", new RequestCompanyInfo());
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}
}
