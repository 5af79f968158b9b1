/*
 * Sends the given alert ids with a new RequestCompanyInfo in a parameter map; getResponseClass
 * declares no response type by returning null.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class AlertReadRequest extends BaseRequest {
    private String[] alertIds;

    public AlertReadRequest(NextSContext context, String[] alertIds) {
        super(context, "P354");
        this.alertIds = alertIds;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        // The array reference is stored and put into the map as passed, so later changes made by
        // the caller appear in the next buildParams result.
        params.put("alertIds", alertIds);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
