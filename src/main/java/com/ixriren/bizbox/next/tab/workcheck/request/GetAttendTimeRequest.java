/*
 * Builds the request that fetches the attendance times for one date. The request carries a company
 * info object and the date, and the reply is read as GetAttendTimeResponse.
 */
package com.ixriren.bizbox.next.tab.workcheck.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.workcheck.response.GetAttendTimeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 출퇴근 등록정보 요청
 */
public class GetAttendTimeRequest extends BaseRequest {
    /**
     * PID
     */
    public static final String PID = "P458";
    /**
     * Used by WorkCheckActivity to format the date passed to the constructor.
     */
    public static final String DATE_PATTERN = "yyyyMMdd";

    /**
     * 회사 정보
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    /**
     * 요청 날짜(YYYYMMDD)
     */
    private String attendDate;

    public GetAttendTimeRequest(NextSContext sContext, String attendDate) {
        super(sContext, PID);
        this.attendDate = attendDate;
    }

    @Override
    public Map<String, Object> buildParams() {
        // The map keys are the parameter names sent with the request.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        map.put("attendDate", attendDate);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        // The reply to this request is read as GetAttendTimeResponse.
        return GetAttendTimeResponse.class;
    }
}
