/*
 * Builds the paged request "P231", parsed as AddrListResponse. syncTime and pageNum are coupled: a
 * sync time of "0" marks an initial sync and forces page 1. This happens both in setSyncTime and
 * again in buildParams, so a page beyond 1 only reaches the server with a non-"0" sync time.
 */
package com.ixriren.bizbox.next.tab.contact.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.contact.response.AddrListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 주소록 검색 Request
 */
public class AddrSearchRequest extends BaseRequest {
	public  static final String DEFAULT_SYNC_TIME = "0";
	public  static final int PAGE_SIZE = 50;
	public  static final int DEFAULT_PAGE_NUM = 1;
	
	public static enum SearchTarget {
		  all
		, name
		, comp
		, email
		, fax
	}
	
	/**
	 * Starts at "0", the same constant as the default sync time; buildParams also sends "0" when
	 * this is null.
	 */
	private String addrGroupSeq = DEFAULT_SYNC_TIME;
	private String searchTarget;
	private String searchText;
	private int pageNum = DEFAULT_PAGE_NUM;
	private String syncTime = DEFAULT_SYNC_TIME;
	
	public AddrSearchRequest(NextSContext nextSContext, String adrGroupSeq, SearchTarget searchTarget, String searchText, String syncTime ) {
		super(nextSContext, "P231");
		
		this.addrGroupSeq = adrGroupSeq;
		// searchTarget must be non-null, since name() is called on it here.
		this.searchTarget = searchTarget.name();
		this.searchText = searchText;
		setSyncTime(syncTime);
	}
	
	public AddrSearchRequest(NextSContext nextSContext, String adrGroupSeq, SearchTarget searchTarget, String searchText ) {
		this(nextSContext, adrGroupSeq, searchTarget, searchText, DEFAULT_SYNC_TIME);
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("companyInfo",            new RequestCompanyInfo() );
		param.put("langCode",               OrganizeHelper.getLanguageCode() );
		
		param.put("addrGroupSeq",           addrGroupSeq == null  ? DEFAULT_SYNC_TIME : addrGroupSeq );
		param.put("searchTarget",           searchTarget == null  ? "all" : searchTarget);
		param.put("txtSearch",              searchText == null    ? "" :  searchText);
		// Normalizes the fields themselves, not just the map, so after this call getSyncTime and
		// getPageNum match what was sent.
		if (syncTime == null || syncTime.length() == 0) syncTime = DEFAULT_SYNC_TIME;
		if (DEFAULT_SYNC_TIME.equals(syncTime)){ 
			pageNum = DEFAULT_PAGE_NUM;
		}
		param.put("sycnTime",               syncTime == null ? DEFAULT_SYNC_TIME : syncTime );
		// Guards the field again, though setPageNum already clamps it; the page size is fixed at
		// 50.
		param.put("pageNum",                pageNum < DEFAULT_PAGE_NUM ? "1" :  String.valueOf(pageNum) );
		param.put("pageSize",               String.valueOf(PAGE_SIZE) );
		
		return param;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
		if (this.syncTime == null || this.syncTime.length() == 0) {
			this.syncTime = DEFAULT_SYNC_TIME;
		}
		// Example: setSyncTime("") stores "0" and resets pageNum to 1, while setSyncTime("123")
		// leaves pageNum as it was.
		if (DEFAULT_SYNC_TIME.equals(this.syncTime)) this.pageNum = DEFAULT_PAGE_NUM;
	}
	
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
		// Clamps to at least 1, so setPageNum(-3) stores 1. Call it after setSyncTime, because a
		// "0" sync time resets the page.
		if (this.pageNum < DEFAULT_PAGE_NUM) this.pageNum = DEFAULT_PAGE_NUM;
	}

	public int getPageNum() {
		return pageNum;
	}

	public String getSyncTime() {
		return syncTime;
	}
	
	public boolean isInitialSync() {
		return DEFAULT_SYNC_TIME.equals(this.syncTime);
	}
	
	@Override
	public Class<?> getResponseClass() {
		return AddrListResponse.class;
	}
}
