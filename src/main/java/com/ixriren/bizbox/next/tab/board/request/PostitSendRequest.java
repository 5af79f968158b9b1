/*
 * Builds a request to post a short note, either from a board number, parent number and content
 * given one by one or from a whole NotiPostitSendData object; when the object is set, it is used
 * and the separate values are ignored.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiPostitSendData;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class PostitSendRequest extends BaseRequest {
	// postitData가 없을 때 아래 값을 사용한다.
	private String boardNo;
	private String parentNo;
	private String content;
	
	// 아래 값을 제공할 경우에는 위에서 제공한 값을 무시한다.
	private NotiPostitSendData postitData;
	
	public PostitSendRequest(
			NextSContext nSContext, 
			String boardNo, String parentNo, String content) {
		super(nSContext, "P108");
		this.boardNo = boardNo;
		this.parentNo = parentNo;
		this.content = content;
	}
	
	public PostitSendRequest(
			NextSContext nSContext,
			NotiPostitSendData postitData) {
		super(nSContext, "P108");
		this.postitData = postitData;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = null;
		// The separate-value path fills targetId and colorVal with empty strings and puts the
		// content under art_content.
		if (postitData == null) {
			params = new HashMap<>();
			params.put("boardNo", boardNo);
			params.put("art_parent_no", parentNo);
			params.put("art_content", content);
			
			params.put("targetId", "");
			params.put("colorVal", "");
		}
		else {
			params = JsonUtils.convertValue(postitData, new TypeReference<Map<String, Object>>(){});
			// In the object path art_parent_no is always overwritten with an empty string,
			// whatever the object held.
			params.put("art_parent_no", "");
		}
		// 공통값
		params.put("companyInfo", new RequestCompanyInfo());
			
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}
}
