/*
 * Reads a folder list from a gateway response: getFolderList converts the result's
 * "noteFolderList" entry into FolderData objects.
 */
package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 폴더목록
 *
 */
public class FolderListResponse extends GatewayResponse {

	public List<FolderData> getFolderList() {
		try {
			// Any conversion failure is printed and becomes a null return, so callers must check
			// for null.
			return JsonUtils.toObject(getResult().get("noteFolderList"), new TypeReference<ArrayList<FolderData>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
