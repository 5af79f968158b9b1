/*
 * Reads the group list returned for AddrGroupListRequest from the result key "AddrGroupList" with
 * a capital A, unlike AddrGroupListResponse.
 */
package com.ixriren.bizbox.next.tab.contact.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/** 주소록 그룹 - list Response */
public class AddrGroupsResponse extends GatewayResponse {
	private static final String TAG = "a";

	public List<AddrGroupListData> getAddrGroups() {
		try {
			return JsonUtils.convertValue(getResult().get("AddrGroupList"), new TypeReference<ArrayList<AddrGroupListData>>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
