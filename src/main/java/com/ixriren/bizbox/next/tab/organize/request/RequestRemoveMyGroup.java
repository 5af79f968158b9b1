/*
 * Builds the same delList parameters as RequestRemoveMembers, but under identifier P073 for
 * removing whole groups. No response class is declared.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.MyGroupList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestRemoveMyGroup extends BaseRequest {
	private ArrayList<MyGroupList> deleteList;
	private RequestCompanyInfo companyInfo;

	public RequestRemoveMyGroup(NextSContext session, ArrayList<MyGroupList> deleteList) {
		super(session, "P073");
		
		companyInfo = new RequestCompanyInfo();
		this.deleteList = deleteList;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		// The list goes into the map as the same object, without conversion.
		params.put("delList", deleteList);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

}
