package com.ixriren.bizbox.next.tab.organize.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.response.MyGroupListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the user's group list. The only parameter is the company info, converted by JsonUtils.
 * The request uses identifier P070 and declares MyGroupListResponse as the reply class; the
 * Context argument is not stored.
 */
public class RequestMyGroupList extends BaseRequest {
	private RequestCompanyInfo companyInfo;

	public RequestMyGroupList(final Context context, final NextSContext session) {
		super(session, "P070");
		companyInfo = new RequestCompanyInfo();
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return MyGroupListResponse.class;
	}

}
