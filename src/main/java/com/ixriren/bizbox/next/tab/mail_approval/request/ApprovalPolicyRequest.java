/*
 * Builds a request under the code "P362" whose only parameter is a new RequestCompanyInfo under
 * "companyInfo", and names RecipientCountResponse as the class the reply is read into.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.response.RecipientCountResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalPolicyRequest extends BaseRequest {

    public ApprovalPolicyRequest(NextSContext context) {
        super(context, "P362");
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return RecipientCountResponse.class;
    }
}
