/*
 * Reads a page of sent faxes from the same "FaxList" key as the received list, with identical
 * paging and file-image checks.
 */
package com.ixriren.bizbox.next.tab.fax.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FaxSendListResponse extends GatewayResponse {
	public List<FaxSendList> getFaxSendList() {
		try {
			return JsonUtils.convert(getResult().get("FaxList"),new TypeReference<ArrayList<FaxSendList>>(){});
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public boolean hasMore() {
		try {
			// A Boolean true or a lowercase "y" gives false; only the exact string "Y" matches.
			return getResult().get("moreYn").equals("Y");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean hasFileImage() {
		try {
			// A missing list throws inside the try, which prints the trace and returns false.
			return getResult().get("FaxList").toString().contains("FileImage");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
