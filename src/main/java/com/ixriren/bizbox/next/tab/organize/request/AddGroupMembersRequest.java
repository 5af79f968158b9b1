/*
 * Builds the parameters for adding members to one of the user's groups. Company info is converted
 * by JsonUtils, and the group id is sent under myGroupId. getResponseClass returns null, so no
 * typed response is declared for this call.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.MemberData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddGroupMembersRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private ArrayList<MemberData> members;
	private String groupId;

	public AddGroupMembersRequest(NextSContext session, String groupId, ArrayList<MemberData> members) {
		// P074 is the identifier handed to BaseRequest for this call.
		super(session, "P074");
		
		companyInfo = new RequestCompanyInfo();
		this.groupId = groupId;
		this.members = members;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		params.put("myGroupId", groupId);
		// The member list is put into the map as the same object, without the JsonUtils conversion
		// applied to companyInfo.
		params.put("members", members);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

}
