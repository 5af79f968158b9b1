/*
 * Builds the request with code P118 that sends one type code alongside company info. The code is
 * passed unchanged, including null, and no response class is declared.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * edms 文档默认目录接口
 */
public class EdmsTypeRequest extends BaseRequest {

    private String typeCd;

    public EdmsTypeRequest(NextSContext nextSContext, String typeCd) {
        super(nextSContext, "P118");
        this.typeCd = typeCd;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Each call creates a new map and a new RequestCompanyInfo.
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        paramMap.put("type_cd", typeCd);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
