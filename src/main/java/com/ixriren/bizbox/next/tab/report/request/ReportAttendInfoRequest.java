/*
 * Packs company info and one attendance date into the parameter map for a base request with code
 * "P425", and names WorkingTimeResponse as the response class.
 */
package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.response.WorkingTimeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 기준일자의 근태 조회
 */
public class ReportAttendInfoRequest extends BaseRequest {

    /** 회사 정보 */
    private RequestCompanyInfo companyInfo;

    /**
     * 기준일자(근태일자)
     */
    private String attendDate;

    public ReportAttendInfoRequest(NextSContext context, String attendDate) {
        super(context, "P425");
        companyInfo = new RequestCompanyInfo();
        // attendDate is kept as given, with no format or null check.
        this.attendDate = attendDate;
    }

    @Override
    public Map<String, Object> buildParams() {
        // HashMap allows null values, so a null attendDate is still placed under its key rather
        // than left out.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", companyInfo);
        params.put("attendDate", attendDate);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WorkingTimeResponse.class;
    }
}
