/*
 * Builds request P198 for one reservation's details, sending the company info, the resource
 * sequence and the start date and reading the reply as ResSchDetailResponse. The sequence and
 * start date are set through setters after construction, and buildParams sends them as they are at
 * that moment.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.response.ResSchDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceScheduleRequest extends BaseRequest {


    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String resSeq;
    private String startDate;

    public ResourceScheduleRequest(NextSContext context) {
        super(context, "P198");
    }

    /**
     * Should be called before the parameters are built; otherwise an empty string is sent.
     */
    public void setResSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // Null values are replaced with an empty string so both keys are always sent with a string
        // value.
        params.put("resSeq", resSeq != null ? resSeq : "");
        params.put("startDate", startDate != null ? startDate : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ResSchDetailResponse.class;
    }
}
