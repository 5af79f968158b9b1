/*
 * Builds a BaseRequest with service code P039 and tells the base class to parse the reply as
 * FolderListResponse. The parameter map holds only companyInfo, so it carries no folder filter.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.response.FolderListResponse;

import java.util.HashMap;
import java.util.Map;

public class FolderListRequest extends BaseRequest {

    public FolderListRequest(NextSContext ns) {
        super(ns, "P039");
    }

    RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return FolderListResponse.class;
    }

}
