/*
 * Builds a work registration request under code "P152" whose body is a WmsWorkSendData flattened
 * into the params map beside a default company info; the reply is read as WmsSimpleResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkSendData;
import com.ixriren.bizbox.next.tab.wms.response.WmsSimpleResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

/**
 * 과제 등록
 */
public class WorkSendRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private WmsWorkSendData workSendData;

    public WorkSendRequest(NextSContext sContext, WmsWorkSendData workSendData) {
        super(sContext, "P152");
        this.workSendData = workSendData;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // The anonymous TypeReference tells convertValue to produce a Map of property names to
        // values; because putAll runs after companyInfo is put, a property named companyInfo would
        // overwrite that entry.
        params.putAll(JsonUtils.convertValue(workSendData, new TypeReference<Map<String, Object>>(){}));
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsSimpleResponse.class;
    }
}
