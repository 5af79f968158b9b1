/*
 * Builds request P315 to search resources, sending the company info, a search type fixed at
 * construction and an optional search text, and reading the reply as ResourceListResponse.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.response.ResourceListResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceSearchRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String sechType;
    private String sechText;

    /**
     * The search type cannot change after construction; only the text is set later.
     */
    public ResourceSearchRequest(NextSContext context, String sechType) {
        super(context, "P315");
        this.sechType = sechType;
    }

    public void setSechText(String sechText) {
        this.sechText = sechText;
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("sechType", sechType);
        // A null or empty search text is sent as an empty string, so the key is always present.
        params.put("sechText", StringUtils.isNotEmpty(sechText) ? sechText : "");
        //sechText 검색어 , sechType 구분
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ResourceListResponse.class;
    }
}
