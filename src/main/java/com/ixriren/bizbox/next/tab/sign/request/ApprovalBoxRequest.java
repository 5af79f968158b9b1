/*
 * Builds the parameter map for one gateway call and names ApprovalBoxResponse as the class its
 * reply is parsed into. The call code is fixed and passed to BaseRequest. The map carries a fresh
 * RequestCompanyInfo and an optional perMenuId. The two include flags are held on the request for
 * callers to read back.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalBoxResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalBoxRequest extends BaseRequest {

    private String perMenuId;
    private boolean includeRead;
    private boolean includeOper;

    public ApprovalBoxRequest(NextSContext context) {
        super(context, "P048");
    }

    /**
     * Chains to the one-argument constructor so the fixed code is set in one place, then stores
     * the menu id.
     */
    public ApprovalBoxRequest(NextSContext context, String perMenuId) {
        this(context);
        this.perMenuId = perMenuId;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> nRequestParams = new HashMap<>();
        nRequestParams.put("companyInfo", new RequestCompanyInfo());
        // A perMenuId that isNotEmpty rejects is sent as an empty string, so the key is always
        // present in the map.
        nRequestParams.put("perMenuId", StringUtils.isNotEmpty(perMenuId) ? perMenuId : "");
        return nRequestParams;
    }

    @Override
    public Class<?> getResponseClass() {
        return ApprovalBoxResponse.class;
    }

    public void setIncludeRead(boolean includeRead) {
        this.includeRead = includeRead;
    }

    public boolean isIncludeRead() {
        return includeRead;
    }

    public void setIncludeOper(boolean includeOper) {
        this.includeOper = includeOper;
    }

    public boolean isIncludeOper() {
        return includeOper;
    }
}
