/*
 * Converts the result's capitalised "FaxFolderList" entry into an ArrayList of FaxFolderList
 * through JsonUtils.
 */
package com.ixriren.bizbox.next.tab.fax.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.fax.data.FaxFolderList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class FaxFolderResponse extends GatewayResponse {
	public ArrayList<FaxFolderList> getFaxFolderList() {				
		try {
			return JsonUtils.convert(getResult().get("FaxFolderList"),new TypeReference<ArrayList<FaxFolderList>>(){});
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
