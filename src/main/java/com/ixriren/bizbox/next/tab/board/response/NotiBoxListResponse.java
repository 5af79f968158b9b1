/*
 * Reads a board box list by converting the result's "boardList" value into NotiBoxData items.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 게시판 박스 리스트 response
 *
 */
public class NotiBoxListResponse extends GatewayResponse {
	
	private final String boardListKey = "boardList";

	public NotiBoxListResponse() {
	}
	
	public List<NotiBoxData> parseBoardList() {
		try {
			// The TypeReference subclass keeps the NotiBoxData element type for Jackson.
			TypeReference<ArrayList<NotiBoxData>> typeRef = new TypeReference<ArrayList<NotiBoxData>>(){};
			// Any failure is printed and leads to the null return below.
			return JsonUtils.convertToType(getResult().get(boardListKey), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
