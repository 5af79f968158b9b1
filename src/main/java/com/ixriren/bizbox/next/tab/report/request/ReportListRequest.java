package com.ixriren.bizbox.next.tab.report.request;

import android.text.format.DateFormat;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.data.ReportReadType;
import com.ixriren.bizbox.next.tab.report.data.ReportStatusType;
import com.ixriren.bizbox.next.tab.report.data.ReportType;
import com.ixriren.bizbox.next.tab.report.response.ReportListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request P040, the report list query. A null or "0" reportSeq means no anchor report. Null
 * filters are sent as their TOTAL value or as "".
 */
public class ReportListRequest extends BaseRequest {

	public static final String DEFAULT_SEQ = "0";

	private final String dateFormat = "yyyyMMdd";

	private RequestCompanyInfo companyInfo;
	private String reportSeq;
	private long startDate;
	private long endDate;
	private ReportBoxType boxType;
	private ReportStatusType status;

	private ReportType type;
	private ReportReadType readType;

	private boolean excluded;
	private String searchEmpSeq;
	private String searchUserName;
	private String searchTitle;
	private int pageSize;

	private boolean selectedOnly;

	public boolean isAllReports() {
		// A null or empty reportSeq is sent as DEFAULT_SEQ, so it counts as no anchor here.
		return hasReportSeq() == false && excluded == false;
	}

	public boolean hasReportSeq() {
		// Null and "" count as no seq here, matching buildParams, which sends them as "0".
		return reportSeq != null && reportSeq.length() != 0 && reportSeq.equals(DEFAULT_SEQ) == false;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	/**
	 * 현재 화면에 노출되고 있는 목록의 기준이 되는 ReportSeq를 설정한다.
	 *
	 * @param reportSeq
	 * 			현재 화면의 대표가 되는 기준 ReportSeq
	 */
	public void setReportSeq(String reportSeq) {
		this.reportSeq = reportSeq;
	}

	/**
	 * 현재 보고된 목록의 기준이 되는 ReportSeq를 가져온다.
	 *
	 * @return
	 * 		현재보고된 목록의 기준이 되는 ReportSeq
	 */
	public String getReportSeq() {
		return reportSeq;
	}

	/**
	 * 요청하고자 하는 보고서의 기간 범위를 설정한다.
	 * 즉 startDate ~ endDate사이의 기간에 속하는 보고서만 받아온다.
	 *
	 * @param startDate
	 * 		보고서 기간의 시작일 범위
	 * @param endDate
	 * 		보고서 기간의 종료일 범위
	 */
	public void setDateRange(long startDate, long endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/**
	 * 요청하고자 하는 보고서의 기간의 시작일을 가져온다.
	 *
	 * @return
	 * 		요청된 보고기간의 시작일 범위
	 */
	public long getStartDate() {
		return startDate;
	}

	/**
	 * 요청하고자 하는 보고서의 기간의 종료일을 가져온다.
	 *
	 * @return
	 * 		요청된 보고기간의 종료일 범위
	 */
	public long getEndDate() {
		return endDate;
	}

	/**
	 * 요청하고자 하는 보고문서와 관련된 Box의 값을 가져온다.
	 *
	 * @return
	 * 		일간보고 관련 InBox, OutBox를 구분해줄 값
	 */
	public ReportBoxType getBoxType() {
		return boxType;
	}

	/**
	 * 요청하고자 하는 보고문서와 관련된 Box의 값을 설정한다.
	 *
	 * @param dialyReportBoxType
	 * 		일간보고 관련 InBox, OutBox를 구분해줄 값
	 * @throws NullPointerException
	 * 		dialyReportBoxType이 null일 경우 난다.
	 */
	public void setBoxType(ReportBoxType dialyReportBoxType) {
		if (dialyReportBoxType == null) {
			throw new NullPointerException("dialyReportBoxType is null~!!");
		}
		boxType = dialyReportBoxType;
	}

	/**
	 * 보고를 검색할 사용자의 이름을 가져온다. 이 값이 설정되어 있다면 userName에 해당되는 사용자가 보낸 보고문서만 검색한다.
	 * @return	보고를 검색할 사용자의 이름
	 */
	@Deprecated
	public String getSearchUserName()
	{
		return searchUserName;
	}

	/**
	 * 보고를 검색할 사용자의 이름을 설정한다. 이 값이 설정되어 있다면 name에 해당되는 사용자가 보낸 보고문서만 검색한다.
	 * @param name	검색할 사용자의 이름
	 */
	public void setSearchUserName(String name)
	{
		searchUserName = name;
	}

	public void setSearchEmpSeq(String empSeq) {
		searchEmpSeq = empSeq;
	}

	public String getSearchEmpSeq() {
		return searchEmpSeq;
	}

	/**
	 * 보고를 검색할 제목을 가져온다.
	 * @return	보고를 검색할 제목
	 */
	public String getSearchTitle()
	{
		return searchTitle;
	}

	/**
	 * 보고를 검색할 제목을 설정한다.
	 * @param title 검색할 보고서의 제목
	 */
	public void setSearchTitle(String title)
	{
		searchTitle = title;
	}

	/**
	 * 일간 보고서의 타입을 알려주는 설정값을 가져온다.
	 * 보고문서는 일간 및 정기 보고의 두가지 보고문서 종류가 있으며, 이 값은 이중 하나를 지칭하는 값이다.
	 *
	 * @return
	 * 		일간, 정기의 분류값
	 */
	public ReportType getType() {
		return type;
	}

	/**
	 * 일간 보고서의 타입을 알려주는 설정값을 설정한다.
	 * 보고문서는 일간 및 정기 보고의 두가지 보고문서 종류가 있으며, 이 값은 이중 하나를 지칭하는 값이다.
	 *
	 * @param type
	 * 		일간, 정기의 분류값
	 */
	public void setType(ReportType type) {
		this.type = type;
	}

	/**
	 * 보고문서의 읽음 여부를 가져온다.	만약 이 값이 null일 경우 읽음, 미읽음 모든 데이터를 가져오고, 이 값이 설정되어 있다면 그에 해당되는 읽음, 미읽음 보고문서를 가져온다.
	 * @return	보고문서의 읽음 여부
	 */
	public ReportReadType getReadType()
	{
		return readType;
	}

	/**
	 * 보고문서의 읽음 여부를 설정한다.		이 값이 설정되어 있다면 그에 해당되는 읽음, 미읽음 보고문서를 가져온다.
	 * @param readType	읽음 여부를 가져오고자 하는 값
	 */
	public void setReadType(ReportReadType readType)
	{
		this.readType = readType;
	}

	/**
	 * 보고문서의 결재 상태를 가져온다. 만약 이 값이 설정되어 있다면 그 설정에 대한 값에 속하는 보고문서만을 가져온다.
	 * @return	보고문서의 결재 상태
	 */
	public ReportStatusType getStatus()
	{
		return status;
	}

	/**
	 * 보고문서의 결재 상태를 설정한다. 이 값이 설정되어 있다면 그 설정에 대한 값에 속하는 보고문서만을 가져오도록 요청한다.
	 * @param status	보고문서의 결재상태
	 */
	public void setStatus(ReportStatusType status)
	{
		this.status = status;
	}

	/**
	 * 현재 설정된 요청에서 한번에 받고자 하는 페이지 용량을 가져온다.
	 *
	 * @return
	 * 		요청하고자 설정한 페이지크기
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 한번에 받고자 하는 페이지 용량을 설정한다.		요청을 만들 때에는 0보다 큰 값이어야 한다.
	 *
	 * @param pageSize
	 * 		요청하고자 설정한 페이지크기
	 * @throws IllegalArgumentException
	 * 		pageSize가 0일경우 예외가 난다.
	 */
	public void setPageSize(int pageSize) {
		// Only 0 is rejected here. Negative sizes get through until buildParams throws.
		if (pageSize == 0) {
			throw new IllegalArgumentException("pageSize is wrong~!! (pageSize : " + pageSize + ")");
		}
		this.pageSize = pageSize;
	}

	/**
	 * 일간 보고서 페이지에서 다각도로 일간보고서 결과를 요청하기 위해 준비하는 요청 생성자
	 *
	 * @param context
	 * 		요청 컨텍스트
	 * @param reportSeq
	 * 		현재 사용자가 보고 있는 화면의 가장 최상위에 노출해야 되는 reportSeq
	 * @param startDate
	 * 		보고 기간의 시작일
	 * @param endDate
	 * 		보고 기간의 종료일
	 * @param boxType
	 * 		보고의 대한 구분(인박스:ReportBoxType.RECV_TYPE, 아웃박스:ReportBoxType.SEND_TYPE, 참조함:ReportBoxType.REFERENCE_TYPE)
	 * @param status
	 * 		결재상태에 의한 구분(상신포함보고서:ReportStatusType.TOTAL_STATUS_TYPE, 결재완료만:ReportStatusType.REPORT_STATUS_TYPE)
	 * @param searchTitle
	 * 		검색하고자 하는 제목
	 * @param searchUserName
	 * 		검색하고자 하는 사용자이름
	 * @param type
	 * 		보고서 구분(일간보고:ReportType.DAILY_TYPE, 정기보고:ReportType.REGULAR_TYPE, 전체:ReportType.TOTAL_TYPE)
	 * @param readType
	 * 		보고문서의 읽음여부(전체 : ReportReadType.TOTAL_TYPE, 읽음 : ReportReadType.READ_TYPE, 안읽음 : ReportReadType.UNREAD_TYPE)
	 * @param pageSize
	 * 		한번에 받고자 하는 목록개수
	 * @param isExcluded
	 * 		제외 여부
	 * @throws NullPointerException
	 * 		dailyReportBoxType(=boxType)이 null일 경우 발생한다.
	 * @throws IllegalArgumentException
	 * 		pageSize가 0일경우 예외가 난다.
	 */
	public ReportListRequest(NextSContext context, String reportSeq, long startDate, long endDate, ReportBoxType boxType, ReportStatusType status, String searchTitle, String searchUserName, ReportType type, ReportReadType readType, int pageSize, boolean isExcluded) {
		super(context, "P040");
		companyInfo = new RequestCompanyInfo();

		setReportSeq(reportSeq);
		setDateRange(startDate, endDate);
		setBoxType(boxType);
		setStatus(status);
		setSearchTitle(searchTitle);
		setSearchUserName(searchUserName);
		setType(type);

		//미열람 보고서일 경우 readType을 ReportReadType.UNREAD_TYPE로 고정시킨다.
		if(type == ReportType.UNREAD_TYPE)
		{
			setReadType(ReportReadType.UNREAD_TYPE);
		}
		else
		{
			setReadType(readType);
		}

		setPageSize(pageSize);
		setExcluded(isExcluded);
	}

	/**
	 * 일간 보고서 페이지에서 다각도로 일간보고서 결과를 요청하기 위해 준비하는 요청 생성자
	 *
	 * @param context
	 * 		요청 컨텍스트
	 * @param reportSeq
	 * 		현재 사용자가 보고 있는 화면의 가장 최상위에 노출해야 되는 reportSeq
	 * @param startDate
	 * 		보고 기간의 시작일
	 * @param endDate
	 * 		보고 기간의 종료일
	 * @param boxType
	 * 		보고의 대한 구분(인박스:ReportBoxType.RECV_TYPE, 아웃박스:ReportBoxType.SEND_TYPE, 참조함:ReportBoxType.REFERENCE_TYPE)
	 * @param type
	 * 		보고서 구분(일간보고:ReportType.DAILY_TYPE, 정기보고:ReportType.REGULAR_TYPE, 전체:ReportType.TOTAL_TYPE)
	 * @param pageSize
	 * 		한번에 받고자 하는 목록개수
	 * @param isExcluded
	 * 		제외 여부
	 * @throws NullPointerException
	 * 		dailyReportBoxType(=boxType)이 null일 경우 발생한다.
	 * @throws IllegalArgumentException
	 * 		pageSize가 0일경우 예외가 난다.
	 */
	public ReportListRequest(NextSContext context, String reportSeq, long startDate, long endDate, ReportBoxType boxType, ReportType type, int pageSize, boolean isExcluded) {
		// Convenience form: status, search title, user name and read type are all null, so
		// buildParams sends their total/empty defaults.
		this(context, reportSeq, startDate, endDate, boxType, null, null, null, type, null, pageSize, isExcluded);
	}

	/**
	 * 현재까지 설정되어 있는 Request에 대한 값들을 서버로 보내기 위하여 Map형태로 만들어 가져온다.
	 * 만약 ReportBoxType가 설정되어 있지 않거나, pageSize가 0 이하라면 Exception이 발생한다.
	 *
	 * @return
	 * 		현재 설정되어 있는 값을 담은 Map
	 * @throws NullPointerException
	 * 		reportBoxType가 설정되어 있지 않다면 발생씨킨다.
	 * @throws IllegalArgumentException
	 * 		pageSize 설정이 잘못된 경우 발생한다.
	 */
	@Override
	public Map<String, Object> buildParams() {
		if (boxType == null) {
			throw new NullPointerException("reportBoxType is null~!!");
		}
		// Checked again because setPageSize lets negative values through.
		if (pageSize <= 0) {
			throw new IllegalArgumentException("pageSize is wrong~! (pageSize : " + pageSize + ")");
		}

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", companyInfo);
		params.put("reportSeq", reportSeq != null && reportSeq.length() != 0 ? reportSeq : DEFAULT_SEQ);
		// -1 means no bound and is sent as "". Any other value is epoch milliseconds formatted as
		// yyyyMMdd in the device time zone.
		params.put("startDate", startDate == -1 ? "" : DateFormat.format(dateFormat, startDate).toString());
		params.put("endDate", endDate == -1 ? "" : DateFormat.format(dateFormat, endDate).toString());
		params.put("kind", boxType.getValue());

		params.put("state", status == null ? ReportStatusType.TOTAL_STATUS_TYPE.getValue() : status.getValue());
		params.put("searchTitle", searchTitle == null ? "" : searchTitle);
		params.put("searchUserNm", searchUserName == null ? "" : searchUserName);

		params.put("type", type == null ? ReportType.TOTAL_TYPE.getValue() : type.getValue());
		params.put("readYn", readType == null ? ReportReadType.TOTAL_TYPE.getValue() : readType.getValue());
		params.put("pageSize", pageSize);

		// The empty value is the string "", but a set value is sent as a one-element array.
		params.put("searchEmpSeq", searchEmpSeq == null ? "" : new String[] {searchEmpSeq});

		return params;
	}

	/*
	 *@see com.ixriren.bizbox.next.tab.core.http.BaseRequest#getResponseClass()
	 */
	@Override
	public Class<?> getResponseClass() {
		return ReportListResponse.class;
	}

	/**
	 * selectedOnly is stored for callers only and is never sent in buildParams.
	 */
	public void setSelectedOnly(boolean selectedOnly) {
		this.selectedOnly = selectedOnly;
	}

	public boolean isSelectedOnly() {
		return selectedOnly;
	}
}
