/*
 * Builds the request that replaces the body text of one article, identified by its board number
 * and article number.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 게시글 본문 수정 요청
 */
public class ArticleUpdateRequest extends BaseRequest {
	
	private String boardNo;
	private String artNo;
	private String artContent;
	
	public ArticleUpdateRequest(
			NextSContext nSContext,
			String boardNo, String artNo, String artContent) {
		super(nSContext, "P109");
		this.boardNo = boardNo;
		this.artNo = artNo;
		this.artContent = artContent;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("boardNo", boardNo);
		params.put("artNo", artNo);
		// The body goes under the key art_content, in snake case unlike boardNo and artNo beside
		// it; none of the three values is defaulted when null or empty.
		params.put("art_content", artContent);
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method : getResponseClass

}
