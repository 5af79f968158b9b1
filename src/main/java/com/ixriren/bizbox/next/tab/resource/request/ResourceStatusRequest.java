/*
 * Builds request P037, which sends a list of resource entries with one status code to apply to
 * them and reads the reply as ResourceActionResponse. Both values are given in the constructor and
 * put into the parameter map unchanged.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.resource.response.ResourceActionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceStatusRequest extends BaseRequest {

    /**
     * Kept by reference, so changes to the caller's list before sending are included.
     */
    private ArrayList<ResourceCommonData> resSeqList;
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String statusCode;

    public ResourceStatusRequest(NextSContext context, ArrayList<ResourceCommonData> resSeqList, String statusCode) {
        super(context, "P037");
        this.resSeqList = resSeqList;
        this.statusCode = statusCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("resSeqList", resSeqList);
        // Sent exactly as given; a null status code goes out as null rather than an empty string.
        params.put("statusCode", statusCode);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ResourceActionResponse.class;
    }


}
