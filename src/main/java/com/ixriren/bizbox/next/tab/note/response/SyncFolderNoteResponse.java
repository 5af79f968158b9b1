/*
 * Reads the per-folder note sync reply. getNoteList maps the result's noteList into
 * SyncFolderNoteData, while isMoreYn and getSyncTime read the more-data flag and sync time from
 * the same result.
 */
package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.note.data.SyncFolderNoteData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 폴더별 노트/동기화
 *
 */
public class SyncFolderNoteResponse extends GatewayResponse {

	public List<SyncFolderNoteData> getNoteList() {
		try {
			return JsonUtils.toObject(getResult().get("noteList"), new TypeReference<ArrayList<SyncFolderNoteData>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isMoreYn() {
		try {
			// A missing moreYn throws on equals and the catch returns false, so false means either
			// a value other than "Y" or no value at all.
			return getResult().get("moreYn").equals("Y");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public String getSyncTime() {
		try {
			return (String) getResult().get("syncTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
