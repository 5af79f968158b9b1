/*
 * Builds the request that records one arrival or departure. The request carries a company info
 * object and the attendance code, and the reply is read as SaveAttendTimeResponse.
 */
package com.ixriren.bizbox.next.tab.workcheck.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.workcheck.response.SaveAttendTimeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 출퇴근 요청
 */
public class SaveAttendTimeRequest extends BaseRequest {
    /**
     * PID
     */
    public static final String PID = "P459";
    /**
     * WorkCheckActivity sends these codes and also compares the returned code against them to
     * choose the toast text.
     */
    public static final String CODE_COME = "1";  //출근
    public static final String CODE_LEAVE = "4"; //퇴근

    /**
     * 회사 정보
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    /**
     * 근태구분(1 : 출근, 4 : 퇴근)
     */
    private String gbnCode;

    public SaveAttendTimeRequest(NextSContext sContext, String gbnCode) {
        super(sContext, PID);
        this.gbnCode = gbnCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        // The map keys are the parameter names sent with the request; the time itself is not sent,
        // only the code.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        map.put("gbnCode", gbnCode);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        // The reply to this request is read as SaveAttendTimeResponse.
        return SaveAttendTimeResponse.class;
    }
}
