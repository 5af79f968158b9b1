package com.ixriren.bizbox.next.tab.wms.data;

/**
 *  프로젝트 목록 Sort 정보 데이터
 *  
 */
public enum WmsProjectSortData {

	SORT_DATE_REGIST_RECENT("1"), // 등록일 최신순
	SORT_DATE_REGIST_PAST("2"), // 등록일 과거순
	SORT_DATE_MODIFY_RECENT("3"), // 수정일 최신순
	SORT_DATE_MODIFY_PAST("4"), // 수정일 과거순
	SORT_DATE_START_RECENT("5"), // 시작일 최신순
	SORT_DATE_START_PAST("6"), // 시작일 과거순
	SORT_PROJECT_NAME_ASC("7"), // 프로젝트명 오름차순(ㄱ~ㅎ, A~Z)
	SORT_PROJECT_NAME_DESC("8"), // 프로젝트명 내림차순(ㅎ~ㄱ, Z~A)
	
	SORT_PROCEED_HIGH("9"), // 진행율 높은순
	SORT_PROCEED_LOW("10"), // 진행율 낮은순
	SORT_IMPORT_HIGH("11"), // 중요도 높은순
	SORT_IMPORT_LOW("12"),	// 중요도 낮은순
	
	SORT_PERIOD_HIGH("13"),	// 진행기간 높은순
	SORT_PERIOD_LOW("14");	// 진행기간 낮은순
	
	
	private String mSortCode;
	
	private WmsProjectSortData(String sort) {
		mSortCode = sort;
	}
	
	public String getValue() {
		return mSortCode;
	}
	
	/**
	 * Matches on the code string, for example "7" gives SORT_PROJECT_NAME_ASC. An unknown or null
	 * code throws IllegalArgumentException rather than returning null.
	 */
	public static WmsProjectSortData stringToWmsStatus(String sortCode) {
		WmsProjectSortData sort = null;
		
		// Codes are unique, so scanning the whole list without breaking still finds at most one
		// match.
		for(WmsProjectSortData data : WmsProjectSortData.values()) {
			if(data.getValue().equals(sortCode)) {
				sort = data;
			}
		}
		
		if(sort == null) throw new IllegalArgumentException("WmsProjectSortData wrong~! (WmsProjectSortData:" + sortCode + ")");
		
		return sort;
	}
}
