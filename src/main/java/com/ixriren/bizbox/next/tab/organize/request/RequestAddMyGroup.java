/*
 * Creates a new personal group with the given name, sent as myGroupName next to the converted
 * company info. The request uses identifier P071, and the reply is declared as MyGroupIdResponse.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.response.MyGroupIdResponse;

import java.util.HashMap;
import java.util.Map;

public class RequestAddMyGroup extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String groupName;

	public RequestAddMyGroup(NextSContext session, String groupName) {
		super(session, "P071");
		companyInfo = new RequestCompanyInfo();
		this.groupName = groupName;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		params.put("myGroupName", groupName);

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return MyGroupIdResponse.class;
	}

}
