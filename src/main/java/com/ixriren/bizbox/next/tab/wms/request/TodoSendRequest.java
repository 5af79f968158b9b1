/*
 * Builds a job registration request under code "P159" whose body is a WmsTodoSendData flattened
 * into the params map beside a default company info; the reply is read as WmsNoDataResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoSendData;
import com.ixriren.bizbox.next.tab.wms.response.WmsNoDataResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

/**
 * 업무등록
 */
public class TodoSendRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private WmsTodoSendData todoSendData;

    public TodoSendRequest(NextSContext sContext, WmsTodoSendData todoSendData) {
        super(sContext, "P159");
        this.todoSendData = todoSendData;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.putAll(JsonUtils.convertValue(todoSendData, new TypeReference<Map<String, Object>>(){}));
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsNoDataResponse.class;
    }
}
