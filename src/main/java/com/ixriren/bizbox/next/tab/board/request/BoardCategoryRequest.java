/*
 * Builds the request for the categories of one board, selected by a CAT_TYPE value.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BoardCategoryRequest extends BaseRequest {
	
	private String boardNo;
	private CAT_TYPE catType;
	
	public BoardCategoryRequest(
			NextSContext nSContext,
			String boardNo, CAT_TYPE catType) 
	{
		super(nSContext, "P114");
		this.boardNo = boardNo;
		this.catType = catType;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("boardNo", boardNo);
		// The enum constant itself is put in the map, not a string, so how it is written out
		// depends on whatever serializes the map.
		params.put("cat_type", catType);
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}
}
