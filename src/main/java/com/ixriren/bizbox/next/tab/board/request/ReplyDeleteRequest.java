/*
 * Builds the request to delete one reply of an article, sending the article number, the reply
 * number and a password for the reply.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ReplyDeleteRequest extends BaseRequest {
	
	private String artNo;
	private String replyNo;
	private String replyPassword;
	
	public ReplyDeleteRequest(
			NextSContext nSContext,
			String artNo, String replyNo, String replyPassword) {
		super(nSContext, "P106");
		this.artNo = artNo;
		this.replyNo = replyNo;
		this.replyPassword = replyPassword;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("artNo", artNo);
		params.put("replyNo", replyNo);
		// The password key is reply_password in snake case while the numbers use artNo and
		// replyNo; none of the three values gets a default.
		params.put("reply_password", replyPassword);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method : getResponseClass

}
