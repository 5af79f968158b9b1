/*
 * Holds the keys of a schedule to delete and the delete code. buildParams copies them beside the
 * company info into a new map. The setters may be called in any order, and any value not set is
 * sent as null under its key.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmptyGatewayResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P300" (delete a schedule). deleteType is the repeat delete code: "DO"
 * deletes this occurrence only, "DM" the whole repeating schedule. The reply carries no data.
 */
public class ScheduleDeleteRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    /**
     * schmSeq, schSeq and mcalSeq are passed through unchanged; the request does not check them
     * against each other.
     */
    private String schmSeq;
    private String schSeq;
    private String mcalSeq;
    private String deleteType;

    public ScheduleDeleteRequest(NextSContext context) {
        super(context, "P300");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setSchmSeq(String schmSeq) {
        this.schmSeq = schmSeq;
    }

    public void setSchSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public void setDeleteType(String deleteType) {
        this.deleteType = deleteType;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("schmSeq", this.schmSeq);
        params.put("schSeq", this.schSeq);
        params.put("mcalSeq", this.mcalSeq);
        // deleteType is sent exactly as given, so any string the caller sets reaches the server
        // unchanged.
        params.put("deleteType", this.deleteType);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return EmptyGatewayResponse.class;
    }
}
