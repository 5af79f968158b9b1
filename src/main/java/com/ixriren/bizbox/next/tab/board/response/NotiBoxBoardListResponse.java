/*
 * Parses the "boardList" value of the result into NotiBoxData items through a Jackson
 * TypeReference.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 박스 리스트 Response
 *
 */
public class NotiBoxBoardListResponse extends GatewayResponse {
	
	/**
	 * The key is kept in an instance field, so each response carries its own copy.
	 */
	private final String boardListKey = "boardList";

	public NotiBoxBoardListResponse() {
	}
	
	/**
	 * 박스 리스트 파싱
	 */
	public List<NotiBoxData> parseBoardList() {
		try {
			TypeReference<ArrayList<NotiBoxData>> typeRef = new TypeReference<ArrayList<NotiBoxData>>(){};
			// Conversion errors are printed and the method returns null, which callers must tell
			// apart from an empty list.
			return JsonUtils.convertToType(getResult().get(boardListKey), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
