/*
 * Sends a company info object under companyInfo and names SettingPeriodResponse as the class to
 * parse the reply into. It is the only request shown that returns a non-null response class.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.setting.response.SettingPeriodResponse;

import java.util.HashMap;
import java.util.Map;

public class CompanyInfoFetchRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    
    public CompanyInfoFetchRequest(NextSContext context) {
        super(context, "P406");
        // Created once in the constructor, so repeated buildParams calls put the same instance
        // into each map.
        companyInfo = new RequestCompanyInfo();
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return SettingPeriodResponse.class;
    }
    
}
