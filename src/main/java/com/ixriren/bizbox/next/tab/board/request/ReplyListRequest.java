/*
 * Requests one page of replies for an article, fixed at 50 per page, and names ReplyListResponse
 * for the result.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.board.response.ReplyListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ReplyListRequest extends BaseRequest {

	private String artNo;
	
	/**
	 * Left at 0 until setCurrReplyPage is called; getCurrReplyPage returns this raw value, not the
	 * one sent.
	 */
	private int currReplyPage;
	private String mobileReqDate;

	public ReplyListRequest(NextSContext nSContext, String artNo) {
		super(nSContext, "P103");
		this.artNo = artNo;
	}
	
	public void setMobileReqDate(String mobileReqDate){
		this.mobileReqDate = mobileReqDate;
	}
	
	public void setCurrReplyPage(int currReplyPage) {
		this.currReplyPage = currReplyPage;
	}
	
	public int getCurrReplyPage() {
		return currReplyPage;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("artNo", artNo);
		// A page of 0 or below is sent as "1" and page 2 as "2"; the page goes out as a string
		// while countPerPage stays an int.
		params.put("currReplyPage", currReplyPage > 0 ? String.valueOf(currReplyPage) : "1");
		params.put("countPerPage", 50);
		// An unset or empty date becomes an empty string.
		params.put("mobileReqDate", StringUtils.isNotEmpty(mobileReqDate) ? mobileReqDate : "");		
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return ReplyListResponse.class;
	}
}
