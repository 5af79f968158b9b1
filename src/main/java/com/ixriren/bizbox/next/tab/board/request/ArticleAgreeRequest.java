/*
 * Builds the parameter map for a vote on one article of one board, sent under a fixed request id
 * handed to BaseRequest; the agree flag picks the vote value.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 찬성, 반대를 위해 사용할 request이다.
 */
public class ArticleAgreeRequest extends BaseRequest {
	
	private String boardNo;
	private String artNo;
	/**
	 * true is sent as op "O" and false as op "X", so every request carries one of those two
	 * values.
	 */
	private boolean agree;
	
	public ArticleAgreeRequest(
			NextSContext nSContext,
			String boardNo, String artNo, boolean agree) {
		super(nSContext, "P110");
		this.boardNo = boardNo;
		this.artNo = artNo;
		this.agree = agree;
	} // end constructor

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		// A new RequestCompanyInfo is made on each buildParams call.
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("boardNo", boardNo);
		params.put("artNo", artNo);
		params.put("op", (agree) ? "O" : "X");
		return params;
	} // end buildParams method 

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method : getResponseClass

}
