/*
 * Converts the whole gateway result into one BoardOption object holding a board's settings.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;

/**
 * 게시판 설정 정보 response
 *
 */
public class BoardOptionResponse extends GatewayResponse {
	
	public BoardOptionResponse() {
	}
	
	/**
	 * 게시판 설정 정보 parsing
	 */
	public BoardOption parseBoardOption() {
		
		try {
			// The entire result is mapped, not one key of it. Any exception is printed and null is
			// returned.
			return JsonUtils.convertToClass(getResult(), BoardOption.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
