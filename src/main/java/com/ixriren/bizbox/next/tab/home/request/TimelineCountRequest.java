/*
 * Asks for a timeline count whose only parameter is the company info, and names
 * TimelineCountResponse for the reply.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.TimelineCountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 타임라인 카운트를 받아오기 위한 클래스
 */
public class TimelineCountRequest extends BaseRequest {

    public TimelineCountRequest(NextSContext context) {
        super(context, "P191");
    }

    /**
     * Initialized when the object is built, so every buildParams call on one request shares this
     * instance.
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // With no other fields, the map always holds exactly this one key.
        params.put("companyInfo", companyInfo);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return TimelineCountResponse.class;
    }
}
