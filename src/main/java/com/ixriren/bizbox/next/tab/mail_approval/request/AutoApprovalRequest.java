/*
 * Sends the request coded "P373" with a new RequestCompanyInfo and the on/off choice given at
 * construction, stored and sent as "Y" or "N" under "autoApproval". isAutoApproval reads that same
 * field back as a boolean.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class AutoApprovalRequest extends BaseRequest {

    private String autoApproval;

    public AutoApprovalRequest(NextSContext context, boolean enable) {
        super(context, "P373");

        // The constructor stores only "Y" or "N", so the field is set before buildParams or
        // isAutoApproval can run.
        autoApproval = enable ? "Y" : "N";
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("autoApproval", autoApproval);

        return params;
    }

    public boolean isAutoApproval() {
        // Returns true only for exactly "Y". An empty or null value counts as false, and the
        // emptiness check keeps equals from being called on a null field.
        if(StringUtils.isNotEmpty(autoApproval)) {
            return autoApproval.equals("Y");
        }
        else {
            return false;
        }
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
