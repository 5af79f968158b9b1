/*
 * Builds the request for the list of people who read an article. It sends code "P113" with a new
 * company info object, the board number and the article number, and the answer is parsed as
 * ReaderListResponse.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.ReaderListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 읽은 사람들 request
 *
 */
public class ReaderListRequest extends BaseRequest {
	
	private String boardNo;
	
	private String artNo;

	public ReaderListRequest(NextSContext sContext, String boardNo, String artNo) {
		super(sContext, "P113");
		
		this.boardNo = boardNo;
		this.artNo = artNo;
	}

	@Override
	public Map<String, Object> buildParams() {
		
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		
		// Both numbers go in exactly as given; HashMap accepts a null value, so a null is sent as
		// null.
		bodyParams.put("companyInfo", new RequestCompanyInfo());
		bodyParams.put("boardNo", boardNo);
		bodyParams.put("artNo", artNo);
		
		return bodyParams;
	}

	@Override
	public Class<?> getResponseClass() {
		return ReaderListResponse.class;
	}

}
