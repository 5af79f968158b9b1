/*
 * Builds the parameter map for a paged keyword search of chat rooms limited to one room category.
 * The constructor clamps non-positive time stamps to DEFAULT_TIME_STAMP and marks an initial
 * search when the stored stamp equals it. buildParams trims the search word back into the field
 * and sends the stamp and page size as strings.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomPageResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatRoomSearchTypeRequest.java
 * </pre>
 */
public class ChatRoomSearchTypeRequest extends BaseRequest {

	public static final long DEFAULT_TIME_STAMP = 0L;
	
	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

	private RequestChatRoomType searchType;
	private long timeStamp;
	private String searchWord;
	private int pageSize;
	private boolean initialSearch;
	
	public ChatRoomSearchTypeRequest(NextSContext context, RequestChatRoomType searchType, long timeStamp, String searchWord, int pageSize) {
		
		super(context, "P324");
		
		this.searchType = searchType;
		this.timeStamp = timeStamp;
		this.searchWord = searchWord;
		this.pageSize = pageSize;
		
		// With a stamp of -1 or 0, the stored stamp is 0 and goes out as "0", and isInitialSearch
		// starts true. setInitialSearch can change this later.
		if(this.timeStamp <= 0L)
			this.timeStamp = DEFAULT_TIME_STAMP;
		if(this.timeStamp == DEFAULT_TIME_STAMP)
			this.initialSearch = true;
	}

	@Override
	public Map<String, Object> buildParams() {

		this.searchWord = (searchWord != null) ? searchWord.trim() : null;

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		// Unlike the message list and message search requests, a null search type here is sent as
		// an empty string rather than a default category.
		params.put("searchType", (searchType == null) ? "" : searchType.getValue());
		params.put("timeStamp", String.valueOf(timeStamp));
		params.put("searchWord", (searchWord == null) ? "" : searchWord);
		params.put("pageSize", String.valueOf(pageSize));
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomPageResponse.class;
	}
	
	public long getTimeStamp() {
		
		return this.timeStamp;
	}

	public void setInitialSearch(boolean initialSearch) {
		this.initialSearch = initialSearch;
	}

	public boolean isInitialSearch() {
		return initialSearch;
	}
}
