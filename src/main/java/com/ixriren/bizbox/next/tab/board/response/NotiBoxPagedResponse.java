/*
 * Parses a paged box list. parseBoardList maps "boardList" to NotiBoxData items, and hasMore reads
 * "moreYn" for whether another page follows.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class NotiBoxPagedResponse extends GatewayResponse {

	private static final String moreYnKey = "moreYn";
	
	public List<NotiBoxData> parseBoardList() {
		
		try {
			// The anonymous TypeReference preserves the element type through the conversion.
			TypeReference<ArrayList<NotiBoxData>> typeRef = new TypeReference<ArrayList<NotiBoxData>>(){};

			// Exceptions are printed and turn into a null result.
			return JsonUtils.convertToType(getResult().get("boardList"), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 더 가져와야 하는지 여부 확인
	 */
	public boolean hasMore() {
		
		// Only the string "Y" counts as more; null or anything else gives false.
		return "Y".equals(getResult().get(moreYnKey));
	}
}
