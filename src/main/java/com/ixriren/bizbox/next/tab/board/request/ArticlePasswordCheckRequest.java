/*
 * Sends an article number together with the password the user typed so it can be checked for that
 * article; the map holds only companyInfo, artNo and checkValue.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 비밀번호 체크를 위한 request
 */
public class ArticlePasswordCheckRequest extends BaseRequest {
	
	private String artNo;
	private String checkValue;	// 입력한 비밀번호
	
	public ArticlePasswordCheckRequest(
			NextSContext nSContext,
			String artNo, String checkValue) {
		super(nSContext, "P107");
		this.artNo = artNo;
		this.checkValue = checkValue;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("artNo", artNo);
		// The typed value is put in as is, with no empty check, so a null reaches the map as null.
		params.put("checkValue", checkValue);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end getResponseClass

}
