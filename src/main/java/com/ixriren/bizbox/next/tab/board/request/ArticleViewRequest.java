/*
 * Builds the request for one article by its number; the map carries just companyInfo and artNo,
 * and no response class is named.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ArticleViewRequest extends BaseRequest {
	
	private String artNo;
	
	public ArticleViewRequest(
			NextSContext nSContext, 
			String artNo) 
	{
		super(nSContext, "P142");
		this.artNo = artNo;
	} // end constructor
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		
		// artNo is passed through unchanged, so a null number stays null in the map.
		params.put("artNo", artNo);
		
		return params;
	} // end buildParams method

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method
}
