/*
 * Carries what is needed to leave a schedule: the calendar and schedule keys, the out code and the
 * device time zone. Each setter stores one value. buildParams puts all five beside the company
 * info into a new map, and values left unset go out as nulls.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmptyGatewayResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P424" (leave a schedule one was invited to). outType is the repeat code
 * like the delete request ("DO" this occurrence, "DM" every occurrence). The reply carries no data.
 */
public class ScheduleOutRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String mcalSeq;
    private String schmSeq;
    private String schSeq;
    private String outType;
    /**
     * Among these schedule requests only this one sends a time zone; the string is passed as
     * given, so the caller decides its format.
     */
    private String timeZone;

    public ScheduleOutRequest(NextSContext context) {
        super(context, "P424");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public void setSchmSeq(String schmSeq) {
        this.schmSeq = schmSeq;
    }

    public void setSchSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    /**
     * The device time zone id, e.g. "Asia/Seoul".
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("mcalSeq", this.mcalSeq);
        params.put("schmSeq", this.schmSeq);
        params.put("schSeq", this.schSeq);
        // outType goes under its own key "outType", not "deleteType", even though it holds the
        // same kind of code.
        params.put("outType", this.outType);
        params.put("timeZone", this.timeZone);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return EmptyGatewayResponse.class;
    }
}
