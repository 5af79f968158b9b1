/*
 * Parses a paged notice list. parseNoticeList converts the "noticeList" value into NotiListData
 * items, and hasMore reads "moreYn" to tell whether another page exists.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 기본 공지사항 list response
 *
 */
public class NotiListPagedResponse extends GatewayResponse {

	private static final String moreYnKey = "moreYn";
	
	public NotiListPagedResponse() {
	}
	
	/**
	 * 공지사항 list parsing
	 */
	public List<NotiListData> parseNoticeList() {
		
		try {
			// The TypeReference subclass keeps the element type so that entries become
			// NotiListData instead of maps.
			TypeReference<ArrayList<NotiListData>> typeRef = new TypeReference<ArrayList<NotiListData>>(){};
			
			// Any exception is printed and produces null, so a failed parse is null rather than an
			// empty list.
			return JsonUtils.convertToType(getResult().get("noticeList"), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 더 가져와야 하는지 여부 확인
	 */
	public boolean hasMore() {
		// Only the string "Y" means more; "N", a missing key or a non-string value return false.
		return "Y".equals(getResult().get(moreYnKey));
	}
	
}
