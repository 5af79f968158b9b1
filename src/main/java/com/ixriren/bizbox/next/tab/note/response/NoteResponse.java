/*
 * Converts a gateway response's whole result into one NoteData through getNote.
 */
package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.fasterxml.jackson.core.type.TypeReference;

/**
 * 
 * 선택노트정보
 *
 */
public class NoteResponse extends GatewayResponse {

	public NoteData getNote() {
		try {
			// Unlike the list responses, this maps the entire result, not one key; on failure it
			// prints the trace and returns null.
			return JsonUtils.toObject(getResult(), new TypeReference<NoteData>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
