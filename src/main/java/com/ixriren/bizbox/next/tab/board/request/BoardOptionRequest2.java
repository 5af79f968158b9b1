/*
 * Builds the request for board settings. It sends gateway code "P115" with a fresh company info
 * object and the board number, and names BoardOptionResponse as the class that parses the reply.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.BoardOptionResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BoardOptionRequest2 extends BaseRequest {
	
	private String boardNo;
	
	public BoardOptionRequest2(NextSContext sContext, String boardNo) {
		super(sContext, "P115");
		
		this.boardNo = boardNo;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		
		// A new RequestCompanyInfo is added on every build, and boardNo is sent exactly as given.
		bodyParams.put("companyInfo", new RequestCompanyInfo());
		bodyParams.put("boardNo", boardNo);
		
		return bodyParams;
	}

	@Override
	public Class<?> getResponseClass() {
		return BoardOptionResponse.class;
	}

}
