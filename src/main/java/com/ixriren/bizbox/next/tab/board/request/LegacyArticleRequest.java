/*
 * Deprecated request for one article by number, sending companyInfo and artNo and reading the
 * reply as NotiDetailResponse.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.NotiDetailResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LegacyArticleRequest extends BaseRequest {
	private String artNo;
	
	public LegacyArticleRequest(NextSContext nSContext, String artNo) {
		super(nSContext, "P182");
		this.artNo = artNo;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		// Same two keys as ArticleViewRequest, but sent under a different id and with a named
		// response type; artNo is passed through even when null.
		params.put("artNo", artNo);
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return NotiDetailResponse.class;
	}
}
