/*
 * Collects an attendance day's come and leave times, next-day flag and excluded time ranges, and
 * flattens them into the parameter map for a base request with code "P432", whose response class
 * is WorkingTimeCalcResponse. The exclusion objects are not passed as they are; buildParams copies
 * four of their values into plain string maps.
 */
package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportExcludeListInfo;
import com.ixriren.bizbox.next.tab.report.response.WorkingTimeCalcResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 근태 수정 계산
 */
public class ReportAttendModifyRequest extends BaseRequest {

    /**
     * 회사 정보
     */
    private RequestCompanyInfo companyInfo;

    /**
     * 기준일자(근태일자)
     */
    private String attendDate;

    /**
     * 근태 제외시간 리스트
     */
    private ArrayList<ReportExcludeListInfo> excludeList;

    /**
     * 출근 시간 입력값
     */
    private String comeTime;

    /**
     * 퇴근 시간 입력값
     */
    private String leaveTime;

    /**
     * 익일 퇴근 여부 값
     */
    private String nextDayLeaveYn;

    /**
     * All arguments are stored as given, and the list reference is kept, so later changes the
     * caller makes to that list show up in the next buildParams call.
     */
    public ReportAttendModifyRequest(NextSContext context, ArrayList<ReportExcludeListInfo> excludeList, String attendDate, String comeTime, String leaveTime, String nextDayLeaveYn) {
        super(context, "P432");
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
        // The map key spells "YN" in capitals, which differs from the field name nextDayLeaveYn.
        params.put("nextDayLeaveYN", nextDayLeaveYn);


        // A null excludeList still yields an empty list under "reqExcList", so that key is always
        // present. Two exclusions give a list of two maps, each with startTime, startNextDayYN,
        // endTime and endNextDayYN.
        ArrayList<Map<String, String>> reqExcList = new ArrayList<Map<String, String>>();
        if(excludeList != null) {
            for(ReportExcludeListInfo excludeListInfo : excludeList) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("startTime", excludeListInfo.getStartTime());
                map.put("startNextDayYN", excludeListInfo.getStartNextDayYN());
                map.put("endTime", excludeListInfo.getEndTime());
                map.put("endNextDayYN", excludeListInfo.getEndNextDayYN());
                reqExcList.add(map);
            }
        }
        params.put("reqExcList", reqExcList);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WorkingTimeCalcResponse.class;
    }
}
