/*
 * Builds the parameters to delete one article, carrying its board number, article number and a
 * password, and names NotiDetailResponse as the type its response is read into.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.board.response.NotiDetailResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ArticleDeleteRequest extends BaseRequest {
	
	private String boardNo;
	private String artNo;
	
	/**
	 * 삭제에 사용할 password 값
	 */
	private String textPassword;

	public ArticleDeleteRequest(
			NextSContext nSContext,
			String boardNo, String artNo, String password) {
		super(nSContext, "P102");
		this.boardNo = boardNo;
		this.artNo = artNo;
		this.textPassword = password;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		
		// A null or empty board number is sent as an empty string, while artNo and the password go
		// out as given, null included.
		params.put("boardNo", StringUtils.isNotEmpty(boardNo) ? boardNo : "");
		params.put("artNo", artNo);
		
		// The key is textPassword, taken from the field name rather than the constructor parameter
		// name.
		params.put("textPassword", textPassword);
		return params;
	}

	/**
	 * response는 NotiDetailResponse 를 사용한다.
	 */
	@Override
	public Class<?> getResponseClass() {
		return NotiDetailResponse.class;
	}

}
