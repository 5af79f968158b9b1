/*
 * Base for board list and search requests: callers set the search field and value, the page and
 * the mobile request date, and buildParams turns them into one shared map with defaults that
 * subclasses extend or send as is.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class BoardSearchRequest extends BaseRequest {
	
	/**
	 * Starts as total; setSearch can replace it, and a null set there is still sent as total.
	 */
	private SearchField searchField = SearchField.total;  
	private String searchValue;			// 검색값
	private String searchEmpSeq;		// 검색값 닉네임용
	private int page;

	private int totalCount;
	private String mobileReqDate;
	private boolean refresh;
	
	public BoardSearchRequest(
			NextSContext nSContext,
			String pid) {
		super(nSContext, pid);
	}
	
	public void setMobileReqDate(String mobileReqDate){
		this.mobileReqDate = mobileReqDate;
	}
	
	/**
	 * Search 필드와 값을 설정한다.
	 * @param field
	 * @param value
	 */
	public void setSearch(SearchField field, String value) {
		searchField = field;
		// A nick search keeps the value in searchEmpSeq and clears searchValue, and every other
		// field does the reverse, so after this call exactly one of the two holds the value.
		if(searchField == SearchField.nick) {
			// 닉네임인 경우
			searchEmpSeq = value;
			searchValue = "";
		} else {
			searchEmpSeq = "";
			searchValue = value;
		}
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("searchField", (searchField == null) ? SearchField.total : searchField);
		params.put("searchValue", StringUtils.isNotEmpty(searchValue) ? searchValue : "");
		// A page of 0 or below, including the unset default, becomes "1", and page 3 becomes "3";
		// the page size is fixed at 50.
		params.put("currentPage", (page > 0) ? String.valueOf(page) : "1");
		params.put("countPerPage", 50);
		params.put("mobileReqDate", StringUtils.isNotEmpty(mobileReqDate) ? mobileReqDate : "");
		
		// 배열 형태로 전달한다
		params.put("searchEmpSeq", StringUtils.isNotEmpty(searchEmpSeq) ? new String[] { searchEmpSeq } : new String[0]);
		
		return params;
	}
	
	public SearchField getSearchField() {
		return this.searchField;
	}
	
	public String getSearchValue() {
		// Returns whichever of the two values setSearch filled for the current field.
		if(searchField == SearchField.nick) {
			return this.searchEmpSeq;
		} else {
			return this.searchValue;
		}
		
	}
	
	public int getPage() {
		return this.page;
	}
	
	public boolean hasPreviousPage() {
		if(page>1) {
			return true;
		}
		return false;
	}
	
	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
	
	public boolean isRefresh() {
		return this.refresh;
	}
}
