/*
 * Packs a company info object, an attendance date and a target employee sequence into a parameter
 * map for a base request created with code "P431", and names WeekWorkListResponse as its response
 * class.
 */
package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.response.WeekWorkListResponse;

import java.util.HashMap;
import java.util.Map;

public class ReportAttendDetailRequest extends BaseRequest {

    private static final String TAG = "k";

    /** 포멧팅 yyyyMMdd */
    public static final String DATE_FORMAT = "yyyyMMdd";

    /** 회사 정보 */
    private RequestCompanyInfo companyInfo;

    /**
     * 근태일자
     */
    private String attendDate;

    /**
     * 대상 사원 일련번호
     */
    private String targetEmpSeq;

    /**
     * Both strings are stored as given; this class neither checks attendDate nor applies
     * DATE_FORMAT to it.
     */
    public ReportAttendDetailRequest(NextSContext context, String attendDate, String targetEmpSeq) {
        super(context, "P431");
        companyInfo = new RequestCompanyInfo();
        this.attendDate = attendDate;
        this.targetEmpSeq = targetEmpSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        // A fresh map is built on each call, and a null argument is still put under its key rather
        // than left out.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", companyInfo);
        params.put("attendDate", attendDate);
        params.put("targetEmpSeq", targetEmpSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WeekWorkListResponse.class;
    }
}
