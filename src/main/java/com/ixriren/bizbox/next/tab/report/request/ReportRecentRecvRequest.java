/*
 * Defines a request with code "P046" whose only parameter is a freshly built RequestCompanyInfo,
 * and names ReportRecentRecvResMessage as the response class.
 */
package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.response.ReportRecentRecvResMessage;

import java.util.HashMap;
import java.util.Map;

public class ReportRecentRecvRequest extends BaseRequest {

    private static final String TAG = "i";
    // 회사 정보
    private RequestCompanyInfo companyInfo;

    public ReportRecentRecvRequest(NextSContext context) {
        super(context, "P046");
        companyInfo = new RequestCompanyInfo();
    }

    @Override
    public Map<String, Object> buildParams() {
        // No other parameters are added, so each call returns a new map holding just the
        // "companyInfo" entry.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", companyInfo);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ReportRecentRecvResMessage.class;
    }
}
