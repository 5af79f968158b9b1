/*
 * Builds request P314, whose only parameter is a freshly created company info object, and declares
 * MtCategoryListResponse as the type its reply is read into.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.response.MtCategoryListResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceInfoRequest extends BaseRequest {

    /**
     * Created with the default constructor per request, so each request carries its own company
     * info object.
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public ResourceInfoRequest(NextSContext context) {
        super(context, "P314");
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MtCategoryListResponse.class;
    }


}
