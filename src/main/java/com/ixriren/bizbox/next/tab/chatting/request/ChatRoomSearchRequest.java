/*
 * Builds the parameter map for a paged search of chat rooms by keyword. The constructor clamps
 * non-positive time stamps to DEFAULT_TIME_STAMP and sets the initial flag when the result equals
 * it. buildParams trims the search word into the field, then sends it with the stamp and page size
 * as strings.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatRoomSearchRequest.java
 * </pre>
 */
public class ChatRoomSearchRequest extends BaseRequest {

	public static final long DEFAULT_TIME_STAMP = 0L;

	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	private long timeStamp;
	private String searchWord;
	private int pageSize;
	
	/**
	 * This is true for a first page, and setInitial can change it after construction. buildParams
	 * does not read it.
	 */
	private boolean initial;

	/**
	 * <pre>
	 * 생성자 : ChatRoomSearchRequest(NextSContext)
	 * </pre>
	 * @param context 넥스트 컨텍스트.
	 * @param timeStamp 타임 스탬프.
	 * @param searchWord 검색어.
	 * @param pageSize 페이지 사이즈.
	 */
	public ChatRoomSearchRequest(NextSContext context, long timeStamp, String searchWord, int pageSize) {
		
		super(context, "P061");
		
		this.timeStamp = timeStamp;
		this.searchWord = searchWord;
		this.pageSize = pageSize;
		if(this.timeStamp <= 0L)
			this.timeStamp = DEFAULT_TIME_STAMP;
		if(this.timeStamp == DEFAULT_TIME_STAMP)
			this.initial = true;
	}

	@Override
	public Map<String, Object> buildParams() {
		
		// The trimmed word is written back to the field. A null word is sent as an empty string,
		// and "  abc " is sent and kept as "abc".
		this.searchWord = (searchWord != null) ? searchWord.trim() : null;

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("timeStamp", String.valueOf(timeStamp));
		params.put("searchWord", (searchWord == null) ? "" : searchWord);
		params.put("pageSize", String.valueOf(pageSize));
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomListResponse.class;
	}

	public long getTimeStamp() {
		
		return this.timeStamp;
	}

	public void setInitial(boolean initial) {
		this.initial = initial;
	}

	public boolean isInitial() {
		return this.initial;
	}
}
