/*
 * Sends only a fresh company info under request id P236 and parses the reply as MsgCountResponse.
 * There are no other parameters to set.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.response.MsgCountResponse;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;

	public MessageSettingRequest(NextSContext nextSContext) {
		super(nextSContext, "P236");
		this.companyInfo = new RequestCompanyInfo();
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<String, Object>();

		// The map holds exactly this one key on every call.
		map.put("companyInfo", companyInfo);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgCountResponse.class;
	}

}
