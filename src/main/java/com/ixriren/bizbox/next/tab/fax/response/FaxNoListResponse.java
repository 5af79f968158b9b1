/*
 * Converts the result's lowercase "faxNoList" entry into a list of FaxNoList items through
 * JsonUtils.
 */
package com.ixriren.bizbox.next.tab.fax.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.fax.data.FaxNoList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FaxNoListResponse extends GatewayResponse {
	public List<FaxNoList> getFaxNoList() {
		try {
			return JsonUtils.convert(getResult().get("faxNoList"),new TypeReference<ArrayList<FaxNoList>>(){});
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
