/*
 * Reads a folder and note sync reply. Separate getters turn the result's noteList, noteDelList,
 * folderList and folderDelList entries into lists, and return the sync time and whether more data
 * follows. Each getter catches its own exceptions, so one bad entry does not stop the others from
 * being read.
 */
package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 폴더/노트동기화
 *
 */
public class NoteSyncResponse extends GatewayResponse {

	public List<NoteData> getNoteList() {
		try {
			// A failed conversion is printed and yields null, not an empty list; the three list
			// getters below do the same.
			return JsonUtils.toObject(getResult().get("noteList"), new TypeReference<ArrayList<NoteData>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<NoteData> getNoteDelList() {
		try {
			return JsonUtils.toObject(getResult().get("noteDelList"), new TypeReference<ArrayList<NoteData>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<FolderData> getFolderList() {
		try {
			return JsonUtils.toObject(getResult().get("folderList"), new TypeReference<ArrayList<FolderData>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<FolderData> getFolderDelList() {
		try {
			return JsonUtils.toObject(getResult().get("folderDelList"),	new TypeReference<ArrayList<FolderData>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getSyncTime() {
		try {
			// A value that is not a String throws ClassCastException, which is caught, and the
			// method returns null.
			return (String) getResult().get("syncTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isMoreYn() {
		try {
			// Only the exact string "Y" gives true. A missing moreYn throws NullPointerException
			// on equals, which is caught, so the method returns false.
			return getResult().get("moreYn").equals("Y");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
