/*
 * Builds the parameter map for a paged chat list query. The constructor stores the time stamp,
 * room search type, before/after request type and page size, and clamps any time stamp of zero or
 * below to DEFAULT_TIME_STAMP. buildParams then sends the numbers as strings and fills in defaults
 * for null enums. Because of the clamp, isInitial is true for any stamp of zero or below, which
 * lets a caller tell a first load from a later page.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.RequestTimeType;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingPinnedRoomListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatMessageListRequest.java
 * </pre>
 */
public class ChatMessageListRequest extends BaseRequest {

	public static final long DEFAULT_TIME_STAMP = 0L;
	
	/**
	 * The caller sets and reads this flag through setPaged and isPaged, and buildParams does not
	 * send it.
	 */
	private boolean paged = false;
	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	private long timeStamp;
	private RequestChatRoomType searchType;
	private RequestTimeType reqType;
	private int pageSize;
	
	/**
	 * <pre>
	 * 생성자 : ChatMessageListRequest(NextSContext)
	 * </pre>
	 * @param context 넥스트 컨텍스트.
	 * @param timeStamp 타임 스탬프.
	 * @param searchType 대화방 목록 검색 타입.
	 * @param reqType 이전, 이후 요청 타입.
	 * @param pageSize 페이지 사이즈.
	 */
	public ChatMessageListRequest(NextSContext context, long timeStamp, RequestChatRoomType searchType, RequestTimeType reqType, int pageSize) {
		
		super(context, "P055");
		
		this.timeStamp = timeStamp;
		this.searchType = searchType;
		this.reqType = reqType;
		this.pageSize = pageSize;
		// Negative stamps are mapped onto DEFAULT_TIME_STAMP, so a stamp of -5 is stored and sent
		// as "0", and isInitial then reports true.
		if(this.timeStamp <= 0L)
			this.timeStamp = DEFAULT_TIME_STAMP;
	}

	@Override
	public Map<String, Object> buildParams() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("timeStamp", String.valueOf(timeStamp));
		// A null reqType falls back to BEFORE and a null searchType to NORMAL_CHAT, while the time
		// stamp and page size go out as decimal strings.
		params.put("reqType", (reqType == null) ? RequestTimeType.BEFORE.getValue() : reqType.getValue());
		params.put("searchType", (searchType == null) ? RequestChatRoomType.NORMAL_CHAT.getValue() : searchType.getValue());
		params.put("pageSize", String.valueOf(pageSize));
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingPinnedRoomListResponse.class;
	}

	public long getTimeStamp() {
		
		return this.timeStamp;
	}
	
	public boolean isInitial() {
		return (this.timeStamp == DEFAULT_TIME_STAMP);
	}

	public void setPaged(boolean paged) {
		this.paged = paged;
	}

	public boolean isPaged() {
		return paged;
	}
}
