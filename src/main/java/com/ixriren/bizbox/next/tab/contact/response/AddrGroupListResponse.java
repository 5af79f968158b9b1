/*
 * Reads the "addrGroupList" entry of the gateway result as a list of AddrGroupListData.
 */
package com.ixriren.bizbox.next.tab.contact.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class AddrGroupListResponse extends GatewayResponse {
		
	private static final String TAG = "b";
	
	public List<AddrGroupListData> getAddrGroupList() {
		try {
			return JsonUtils.convertValue(getResult().get("addrGroupList"), new TypeReference<ArrayList<AddrGroupListData>>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
