package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportExcludeListInfo;
import com.ixriren.bizbox.next.tab.report.response.ExcludeTimeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 일간보고서의 &lt;&lt;휴일-제외 리스트&gt;&gt; 항목을 인사근태 시간제외 데이터와 매칭.
 *
 *
 */

public class ReportAttendExcludeRequest extends BaseRequest {

	public static final String DATE_FORMAT = "yyyyMMdd";
	private static final String TAG = "f";
	private RequestCompanyInfo companyInfo;
	private String attendDate;
	private String comeTime;
	private String leaveTime;
	private String nextDayLeaveYn;
	private ArrayList<ReportExcludeListInfo> excludeList;

	/**
	 * Request P429. The list is kept by reference, so changes made to it before buildParams are
	 * what get sent.
	 */
	public ReportAttendExcludeRequest(NextSContext context, ArrayList<ReportExcludeListInfo> excludeList, String attendDate, String comeTime, String leaveTime, String nextDayLeaveYn) {
		super(context, "P429");
		companyInfo = new RequestCompanyInfo();

		this.attendDate = attendDate;
		this.excludeList = excludeList;
		this.comeTime = comeTime;
		this.leaveTime = leaveTime;
		this.nextDayLeaveYn = nextDayLeaveYn;
	}

	@Override
	public Map<String, Object> buildParams() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyInfo", companyInfo);
		params.put("attendDate", attendDate);

		params.put("comeTime", comeTime);
		params.put("leaveTime", leaveTime);
		// The server key is nextDayLeaveYN, with capital YN, unlike the field name.
		params.put("nextDayLeaveYN", nextDayLeaveYn);

		List<Map<String, Object>> excludeList = new ArrayList<Map<String, Object>>();
		// A null exclude list is sent as an empty reqExcList, not omitted.
		if (this.excludeList != null) {
			for(ReportExcludeListInfo info : this.excludeList)
			{
				Map<String, Object> excMap = new HashMap<String, Object>();
				excMap.put("startTime", info.getStartTime());
				excMap.put("startNextDayYN", info.getStartNextDayYN());
				excMap.put("endTime", info.getEndTime());
				excMap.put("endNextDayYN", info.getEndNextDayYN());

				excludeList.add(excMap);
			}
		}

		params.put("reqExcList", excludeList);
		return params;
	}

	/*
	 *@see com.ixriren.bizbox.next.tab.core.http.BaseRequest#getResponseClass()
	 */
	@Override
	public Class<?> getResponseClass() {
		return ExcludeTimeResponse.class;
	}

}
