/*
 * Asks for one schedule's detail by its sequence. setScheduleSeq stores the id, and buildParams
 * sends it with the company info in a new map.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P311" (detail of one schedule); the reply is parsed as
 * ScheduleDetailResponse.
 */
public class ScheduleDetailRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    /**
     * Null until set, in which case "schSeq" is sent with a null value.
     */
    private String scheduleSeq;

    public ScheduleDetailRequest(NextSContext context) {
        super(context, "P311");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setScheduleSeq(String scheduleSeq) {
        this.scheduleSeq = scheduleSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        // The field scheduleSeq is sent under the key "schSeq", the same key the delete and out
        // requests use.
        params.put("schSeq", this.scheduleSeq);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ScheduleDetailResponse.class;
    }
}
