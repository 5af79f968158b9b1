/*
 * Reads one search page: the entries, whether more pages follow, and the sync time for the next
 * request.
 */
package com.ixriren.bizbox.next.tab.contact.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.contact.data.AddrListData;
import com.ixriren.bizbox.next.tab.contact.request.AddrSearchRequest;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddrListResponse extends GatewayResponse {
	
	private static final String TAG = "c";
	
	public List<AddrListData> getAddrList() {
		try {
			return JsonUtils.convertValue(getResult().get("addrList"), new TypeReference<ArrayList<AddrListData>>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean hasMore() {
		// Only the exact string "Y" counts; a missing key or any other value gives false.
		return getResult().containsKey("moreYn") ? "Y".equals(getResult().get("moreYn")) : false;
	}

	
	public String getSyncTime() {
		Map<String, Object> result = getResult();
		// A missing key gives "0", the initial-sync value of AddrSearchRequest; a non-string value
		// would throw ClassCastException.
		return result.containsKey("syncTime") ? (String)result.get("syncTime") : AddrSearchRequest.DEFAULT_SYNC_TIME ;
	}
}
