/*
 * Builds request P038, which sends the company info together with a list of resource entries, and
 * declares ResourceResponse as the type the reply is read into. The list is given in the
 * constructor and placed in the parameter map as the same object, so later changes to it before
 * sending show up in the request.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.resource.response.ResourceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceCommonListRequest extends BaseRequest {

    /**
     * Stored by reference; a null list is put into the parameters as null.
     */
    private ArrayList<ResourceCommonData> resSeqList;
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public ResourceCommonListRequest(NextSContext context, ArrayList<ResourceCommonData> resSeqList) {
        super(context, "P038");
        this.resSeqList = resSeqList;
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("resSeqList", resSeqList);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ResourceResponse.class;
    }


}
