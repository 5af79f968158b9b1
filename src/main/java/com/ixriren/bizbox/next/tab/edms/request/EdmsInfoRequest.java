/*
 * Builds the request with code P116, whose parameters hold only a fresh RequestCompanyInfo;
 * nothing else can be configured, and no response class is declared.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class EdmsInfoRequest extends BaseRequest {

    public EdmsInfoRequest(NextSContext nextSContext) {
        super(nextSContext, "P116");
    }

    @Override
    public Map<String, Object> buildParams() {
        // A new map is made on each call, so changing one result does not affect later builds.
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
