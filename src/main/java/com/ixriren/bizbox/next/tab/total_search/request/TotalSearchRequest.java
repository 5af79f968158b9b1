package com.ixriren.bizbox.next.tab.total_search.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.total_search.response.TotalSearchResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.total_search.request
 *   | TotalSearchRequest.java
 * </pre>
 * 통합검색 요청 클래스 
 *
 */
public class TotalSearchRequest extends BaseRequest{

	
	// ********************************************************************************************
	// 검색 유형 define
	public static final String SEARCH_TYPE_ALL = "A";		// 모두
	/**
	 * Sent as orderDiv, while the other constants here are values for selectDiv.
	 */
	public static final String ORDER_DIV_RELEVANCE = "B";	// 관련도순
	public static final String SEARCH_TYPE_S = "S";			// 제목만
	public static final String SEARCH_TYPE_M = "M";			// 제목+본문
	
	public static final String DATE_DIV_TOTAL = "total";		// 전체
	public static final String DATE_DIV_TODAY = "today";		// 1일
	public static final String DATE_DIV_PERIOD = "period";	// 기간
	public static final String DATE_DIV_DIRECT = "direct";	// 직접입력
	public static final String DATE_DIV_WEEK = "week";		// 1주
	public static final String DATE_DIV_MONTH = "month";		// 1달
	public static final String DATE_DIV_YEAR = "year";		// 1년
	
	public static final String PAGE_SIZE_3 = "3";
	public static final String PAGE_SIZE_6 = "6";
	public static final String PAGE_SIZE_10 = "10";
	public static final String PAGE_SIZE_20 = "20";
	
	// *****************************************************************************************
	
	/** 검색어. */
	private String keyword;
	
	/** 게시판 유형. */
	private String boardType;
	
	/** 정렬구분. */
	private String orderDiv;
	
	/** 상세검색 유무. */
	private String detailSearchYn;
	
	/** 부검색어. */
	private String subKeyword;
	
	/** 기간구분시작일. */
	private String fromDate;
	
	/** 기간구분종료일. */
	private String toDate;
	
	/** 검색 유형. */
	private String selectDiv;
	
	/** 기간 구분. */
	private String dateDiv;
	
	/** pageSize. */
	private String pageSize;
	
	/** filePageSize. */
	private String filePageSize;
	
	/** pageIndex. */
	private String pageIndex;
	
	/** positionCode. */
	private String positionCode;
		
	/** classCode. */
	private String classCode;
	
	/** 조직경로. */
	private String orgnztPath;
	
	/** 파일탭 구분. */
	private String fileTabDiv;
	
	/** 싱크시간. */
	private String syncTime;
	
	/** 구성여부 */
	private boolean ready;
	
	/**
	 * Instantiates a new total search request.
	 */
	public TotalSearchRequest(NextSContext nextSContext, Context context) {
		// "P340" is passed to BaseRequest as this request's identifier.
		super(nextSContext, "P340");
		
		// Defaults match the fallbacks in buildParams(), so a request sent without setters
		// searches title and body over all dates, by relevance, first page.
		subKeyword = "";
		orderDiv = "B";			// 관련도순
		detailSearchYn = "N";	// 상세검색 여부 N:no(default), Y:yes
		selectDiv = "M";		// 제목+본문 
		dateDiv = "total";
		// Three items per category by default, and six for files.
		pageSize = PAGE_SIZE_3;	// default
		filePageSize = PAGE_SIZE_6;
		pageIndex = "1";		// first
		fileTabDiv = "";		// 파일 탭에서 파일 검색 한 경우 exclusive
		// "0" is also the value buildParams() sends when syncTime is empty.
		syncTime = "0";
		
		CompanyData company = MainDataHelper.getCurrentCompany();
		String position = null;
		String clazz = null;
		String path = null;
		if(company != null){
			position = company.getPositionCode();
			clazz = company.getDutyCode();
			path = company.getOrgnztPath();
		}
		
		// 메인 데이터에서 획득
		if(StringUtils.isNotEmpty(position) && StringUtils.isNotEmpty(clazz) && StringUtils.isNotEmpty(path)){
			setPositionCode(position);
			setClassCode(clazz);
			setOrgnztPath(path);
			
			ready = true;
		}else{
			
			// 계속 없으면 조직에서 획득
			EmployeeInfo ei = OrganizeHelper.getInstance(context).getEmployee(nextSContext.getEmpSeq());
			if(ei != null){
				setPositionCode(ei.getPosition());
				setClassCode(ei.getDuty());
				setOrgnztPath(ei.getPath());
				
				ready = true;
			}else{
				// Callers should check isReady() before sending, because position, class code and
				// path are left unset here.
				ready = false;
			}
		}		
		
	}
	
	/**
	 * @return the isReady
	 */
	public boolean isReady() {
		return ready;
	}


	/**
	 * Sets the keyword.
	 *
	 * @param keyword the new keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * Sets the board type.
	 *
	 * @param boardType the new board type
	 */
	public void setBoardType(int boardType) {
		// Accepts 0 to 12 inclusive; any other value throws instead of being stored, and boardType
		// stays unset (sent as "") until a valid value is given.
		if(boardType < 0 || boardType > 12){
			throw new IllegalArgumentException("boardType is not correct!! 0~10");
		}else{
			this.boardType = String.valueOf(boardType);
		}
	}
	
	/**
	 * Sets the detail search yn.
	 *
	 * @param detailSearchYn the new detail search yn
	 */
	public void setDetailSearchYn(String detailSearchYn) {
		this.detailSearchYn = detailSearchYn;
	}
	
	/**
	 * Sets the sub keyword.
	 *
	 * @param subKeyword the new sub keyword
	 */
	public void setSubKeyword(String subKeyword) {
		this.subKeyword = subKeyword;
	}
	
	/**
	 * Sets the order div.
	 *
	 * @param orderDiv the new order div
	 */
	public void setOrderDiv(String orderDiv) {
		this.orderDiv = orderDiv;
	}
	
	/**
	 * Sets the from date.
	 *
	 * @param fromDate the new from date
	 */
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	
	/**
	 * Sets the to date.
	 *
	 * @param toDate the new to date
	 */
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	
	/**
	 * Sets the select div.
	 *
	 * @param selectDiv the new select div
	 */
	public void setSelectDiv(String selectDiv) {
		this.selectDiv = selectDiv;
	}
	
	/**
	 * Sets the date div.
	 *
	 * @param dateDiv the new date div
	 */
	public void setDateDiv(String dateDiv) {
		this.dateDiv = dateDiv;
	}
	
	/**
	 * Sets the page size.
	 *
	 * @param pageSize the new page size
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * Sets the file page size.
	 *
	 * @param filePageSize the new file page size
	 */
	public void setFilePageSize(String filePageSize) {
		this.filePageSize = filePageSize;
	}
	
	/**
	 * Sets the page index.
	 *
	 * @param pageIndex the new page index
	 */
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	/**
	 * Sets the position code.
	 *
	 * @param positionCode the new position code
	 */
	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
	
	/**
	 * Sets the class code.
	 *
	 * @param classCode the new class code
	 */
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	
	/**
	 * Sets the orgnzt path.
	 *
	 * @param orgnztPath the new orgnzt path
	 */
	public void setOrgnztPath(String orgnztPath) {
		this.orgnztPath = orgnztPath;
	}
	
	/**
	 * Sets the file tab div.
	 *
	 * @param fileTabDiv the new file tab div
	 */
	public void setFileTabDiv(String fileTabDiv) {
		this.fileTabDiv = fileTabDiv;
	}
	
	/**
	 * Gets the file tab div.
	 *
	 * @return the file tab div
	 */
	public String getFileTabDiv() {
		return fileTabDiv;
	}
	
	/**
	 * Sets the sync time.
	 *
	 * @param syncTime the new sync time
	 */
	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * Every key is always present; null or empty fields are sent as "", except orderDiv ("B"),
	 * detailSearchYn ("N") and syncTime ("0").
	 */
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();		
		// A new company info object is built on every call, not cached.
		params.put("companyInfo", new RequestCompanyInfo());
		
		params.put("tsearchKeyword", StringUtils.isNotEmpty(keyword) ? keyword : "");
		params.put("boardType", StringUtils.isNotEmpty(boardType) ? boardType : "");
		params.put("orderDiv", StringUtils.isNotEmpty(orderDiv) ? orderDiv : "B");
		params.put("fromDate", StringUtils.isNotEmpty(fromDate) ? fromDate : "");
		params.put("toDate", StringUtils.isNotEmpty(toDate) ? toDate : "");
		params.put("pageSize", StringUtils.isNotEmpty(pageSize) ? pageSize : "");
		params.put("filePageSize", StringUtils.isNotEmpty(filePageSize) ? filePageSize : "");
		params.put("pageIndex", StringUtils.isNotEmpty(pageIndex) ? pageIndex : "");
		params.put("tsearchSubKeyword", StringUtils.isNotEmpty(subKeyword) ? subKeyword : "");
		params.put("detailSearchYn", StringUtils.isNotEmpty(detailSearchYn) ? detailSearchYn : "N");
		params.put("selectDiv", StringUtils.isNotEmpty(selectDiv) ? selectDiv : "");
		params.put("dateDiv", StringUtils.isNotEmpty(dateDiv) ? dateDiv : "");
		params.put("positionCode", StringUtils.isNotEmpty(positionCode) ? positionCode : "");
		params.put("classCode", StringUtils.isNotEmpty(classCode) ? classCode : "");
		params.put("orgnztPath", StringUtils.isNotEmpty(orgnztPath) ? orgnztPath : "");
		params.put("fileTabDiv", StringUtils.isNotEmpty(fileTabDiv) ? fileTabDiv : "");
		params.put("syncTime", StringUtils.isNotEmpty(syncTime) ? syncTime : "0");
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return TotalSearchResponse.class;
	}

}
