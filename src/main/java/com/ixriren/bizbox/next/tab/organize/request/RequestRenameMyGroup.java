/*
 * Renames a group by sending its myGroupId and the new myGroupName together with the converted
 * company info. The request uses identifier P072, and getResponseClass returns null.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class RequestRenameMyGroup extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String groupName;
	private String groupId;

	public RequestRenameMyGroup(NextSContext session, String groupId, String groupName) {
		super(session, "P072");
		companyInfo = new RequestCompanyInfo();
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		params.put("myGroupId", groupId);
		params.put("myGroupName", groupName);

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

}
