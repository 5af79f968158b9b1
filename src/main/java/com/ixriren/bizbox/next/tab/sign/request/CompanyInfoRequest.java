/*
 * Builds the parameters for service P460, which carry only a fresh RequestCompanyInfo, and names
 * ApprovalSignTypeResponse as the type its reply maps to.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalSignTypeResponse;

import java.util.HashMap;
import java.util.Map;

public class CompanyInfoRequest extends BaseRequest {

    public CompanyInfoRequest(NextSContext nextSContext) {
        super(nextSContext, "P460");
    }

    @Override
    public Class<?> getResponseClass() {
        return ApprovalSignTypeResponse.class;
    }

    /**
     * The request takes no inputs, so every call yields an equivalent single-entry map.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        return params;
    }
}
