/*
 * Builds request P197 for a reservation search, reading the reply as ScheduleListResponse. Every
 * search field comes from one ResSearchListRequestData, which must be set through setSearchRequest
 * before buildParams runs, since buildParams reads it without a null check.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.data.ResSearchListRequestData;
import com.ixriren.bizbox.next.tab.resource.response.ScheduleListResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceSearchListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private ResSearchListRequestData searchRequest;

    public ResourceSearchListRequest(NextSContext context) {
        super(context, "P197");
    }

    /**
     * Required before building parameters; if it was never set, buildParams throws a
     * NullPointerException on the first getter call.
     */
    public void setSearchRequest(ResSearchListRequestData searchRequest) {
        this.searchRequest = searchRequest;
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);

        // The search object is flattened into separate top-level keys, passing each value as
        // given, including nulls.
        params.put("startDate", searchRequest.getstartDate());
        params.put("endDate", searchRequest.getendDate());
        params.put("resSeqList", searchRequest.getresSeqList());
        params.put("statusCode", searchRequest.getstatusCode());
        params.put("sechType", searchRequest.getsechType());
        params.put("sechText", searchRequest.getsechText());

        // User and subscriber lists are sent next to the other filters in the same flat map.
        params.put("userList", searchRequest.getuserList());
        params.put("subscriberList", searchRequest.getsubscriberList());

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ScheduleListResponse.class;
    }

}
