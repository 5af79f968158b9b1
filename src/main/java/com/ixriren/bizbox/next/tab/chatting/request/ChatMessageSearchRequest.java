/*
 * Builds the parameter map for a chat message search by keyword, by a set of employees, or both.
 * The constructor clamps non-positive time stamps to DEFAULT_TIME_STAMP and marks the request as
 * an initial search when the stored stamp equals it, though setInitialSearch can change that
 * later. buildParams trims the search word back into the field and turns the employee list into an
 * array of non-empty eids. It also fills in a default for every null value, so nothing it sends is
 * null.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingSearchType;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingMessagePageResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatMessageSearchRequest.java
 * </pre>
 */
public class ChatMessageSearchRequest extends BaseRequest {

	/** 디폴트 타임 스탬프. */
	public static final long DEFAULT_TIME_STAMP = 0L;
	
	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

	private long timeStamp;
	private String roomId;
	private RequestChatRoomType searchType;
	private ChattingSearchType searchKind;
	
	private int pageSize;
	private String searchWord;
	/**
	 * This keeps the list reference the caller passed in, and getEmployees returns that same list.
	 */
	private List<EmployeeInfo> employees;
	
	private boolean initialSearch;
	
	/**
	 * <pre>
	 * 생성자 : ChatMessageSearchRequest(NextSContext)
	 * </pre>
	 * @param context 넥스트 컨텍스트.
	 * @param roomId 대화방 ID.
	 * @param timeStamp 타임 스탬프(Long).
	 * @param searchType 대화방 목록 검색 타입.
	 * @param searchKind 대화방 메세지 검색 타입. (null이면 CONTENT)
	 * @param searchWord  검색어.
	 * @param employees 검색할 사람들.
	 * @param pageSize 페이지 사이즈.
	 */
	public ChatMessageSearchRequest(NextSContext context, String roomId, long timeStamp, RequestChatRoomType searchType, ChattingSearchType searchKind, String searchWord, List<EmployeeInfo> employees, int pageSize) {
		
		super(context, "P059");
		
		this.timeStamp = timeStamp;
		this.roomId = roomId;
		this.searchType = searchType;
		this.searchKind = searchKind;
		this.pageSize = pageSize;
		if(this.timeStamp <= 0L)
			this.timeStamp = DEFAULT_TIME_STAMP;
		// This check runs after the clamp, so a stamp of 0 and any negative stamp both start an
		// initial search.
		if(this.timeStamp == DEFAULT_TIME_STAMP)
			this.initialSearch = true;
		
		this.searchWord = searchWord;
		this.employees = employees;
	}

	@Override
	public Map<String, Object> buildParams() {
		
		String[] searchEmpSeqArr = toEmpSeqArray(this.employees);
		
		// The trimmed word replaces the field, so repeated calls send the same value, and a word
		// made only of spaces goes out as an empty string.
		this.searchWord = (searchWord != null) ? searchWord.trim() : null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("timeStamp", String.valueOf(timeStamp));
		
		params.put("roomId", (roomId == null) ? "" : roomId);
		// A null search kind means content search, and a null search type means NORMAL_CHAT. A
		// null room ID is sent as an empty string.
		params.put("searchKind", (searchKind == null) ? ChattingSearchType.SEARCH_CONTENT.getValue() : searchKind.getValue());
		params.put("searchType", (searchType == null) ? RequestChatRoomType.NORMAL_CHAT.getValue() : searchType.getValue());
		
		params.put("searchWord", (searchWord == null) ? "" : searchWord);
		params.put("searchEmpSeq", (searchEmpSeqArr == null) ? new String[0] : searchEmpSeqArr);
		params.put("pageSize", String.valueOf(pageSize));
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingMessagePageResponse.class;
	}

	/**
	 * Collects each employee's eid in list order, skipping null entries and null or empty eids.
	 * Null or empty input gives an empty array and never null. For example, an employee with eid
	 * "10", then null, then an employee with eid "" yield ["10"].
	 */
	private String[] toEmpSeqArray(List<EmployeeInfo> employees) {
		
		if(employees == null || employees.isEmpty())
			return new String[0];
		
		List<String> list = new ArrayList<String>();
		for(EmployeeInfo emp : employees) {
			
			if(emp == null)
				continue;
			
			String eid = emp.getEid();
			if(eid == null || eid.length() == 0)
				continue;
			
			list.add(eid);
		}
		
		String[] arr = new String[list.size()];
		arr = list.toArray(arr);
		
		return arr;
	}

	public List<EmployeeInfo> getEmployees() {
		return this.employees;
	}

	public long getTimeStamp() {
		return this.timeStamp;
	}

	public String getRoomId() {
		return this.roomId;
	}

	public void setInitialSearch(boolean initialSearch) {
		this.initialSearch = initialSearch;
	}

	public boolean isInitialSearch() {
		return initialSearch;
	}
}
