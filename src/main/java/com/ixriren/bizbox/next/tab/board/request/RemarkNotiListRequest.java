/*
 * Adds a remark number to the board search body inherited from BoardSearchRequest and sends it as
 * "P099", with the answer parsed as NotiListPagedResponse.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.board.response.NotiListPagedResponse;

import java.util.Map;

@Deprecated
public class RemarkNotiListRequest extends BoardSearchRequest {
	
	private String remarkNo;

	public RemarkNotiListRequest(NextSContext sContext) {
		super(sContext, "P099");
	}
	
	public void setRemarkNo(String remarkNo) {
		this.remarkNo = remarkNo;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		// Starts from the parent's map so all of its search fields stay in place.
		Map<String, Object> bodyParams = super.buildParams();
		// A null or empty remark number is sent as an empty string rather than left out.
		bodyParams.put("remark_no", StringUtils.isNotEmpty(remarkNo) ? remarkNo : "");
		
		return bodyParams;
	}

	@Override
	public Class<?> getResponseClass() {
		return NotiListPagedResponse.class;
	}

}
