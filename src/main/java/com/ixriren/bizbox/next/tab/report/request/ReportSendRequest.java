/*
 * Turns a ReportSendInfo into the parameter map for a base request with code "P042", with
 * ReportSeqLookupResponse as the response class.
 */
package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportSendInfo;
import com.ixriren.bizbox.next.tab.report.response.ReportSeqLookupResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class ReportSendRequest extends BaseRequest {

    private static final String TAG = "j";
    // 회사 정보
    private RequestCompanyInfo companyInfo;

    private ReportSendInfo sendInfo;

    public ReportSendRequest(NextSContext context, ReportSendInfo sendInfo) {
        super(context, "P042");
        companyInfo = new RequestCompanyInfo();
        this.sendInfo = sendInfo;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", companyInfo);
        // JsonUtils.convert turns sendInfo into a Map<String, Object>. putAll adds its entries
        // after companyInfo, so a "companyInfo" key coming from sendInfo would replace the one put
        // above.
        params.putAll(JsonUtils.convert(sendInfo, new TypeReference<Map<String, Object>>() {
        }));
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ReportSeqLookupResponse.class;
    }
}
