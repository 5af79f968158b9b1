/*
 * Lists the articles of a board on top of the paging and search parameters of BoardSearchRequest,
 * and names ArtListResponse for the result.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.board.response.ArtListResponse;

import java.util.Map;

public class BoardArticleListRequest extends BoardSearchRequest {

	/**
	 * Board number from the constructor, sent whenever boardNo is unset, empty or "0".
	 */
	private String defaultBoardNo;
	private String boardNo;
	private String remarkNo;
	private String type;
	
	public BoardArticleListRequest(
			NextSContext nSContext, String boardNo) {
		super(nSContext, "P101");
		this.defaultBoardNo = boardNo;
	}
	
	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = super.buildParams();
		
		// For example, with defaultBoardNo "12", setBoardNo("0") sends "12" and setBoardNo("7")
		// sends "7".
		params.put("boardNo", (StringUtils.isNotEmpty(boardNo) && !boardNo.equals("0")) ? boardNo : defaultBoardNo);
		// An unset remark number or type goes out as an empty string.
		params.put("remark_no", StringUtils.isNotEmpty(remarkNo) ? remarkNo : "");
		params.put("type", StringUtils.isNotEmpty(type) ? type : "");
		
		return params;
	}
	
	@Override
	public Class<?> getResponseClass() {
		return ArtListResponse.class;
	}

	public void setRemarkNo(String remarkNo) {
		this.remarkNo = remarkNo;
	}

	public void setType(String type) {
		this.type = type;
	}
}
