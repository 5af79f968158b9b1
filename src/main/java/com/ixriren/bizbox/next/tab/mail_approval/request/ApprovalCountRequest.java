/*
 * Builds a request under the code "P372" whose only parameter is a new RequestCompanyInfo under
 * "companyInfo", and names AutoApprovalResponse as the class the reply is read into.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.response.AutoApprovalResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalCountRequest extends BaseRequest {

    public ApprovalCountRequest(NextSContext context) {
        super(context, "P372");
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return AutoApprovalResponse.class;
    }
}
