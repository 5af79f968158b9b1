/*
 * Asks for the project tree with only the company info and the device date pattern. setDatePattern
 * stores the pattern and buildParams copies it into a new map on each call.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ProjectListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P321" (the user's project tree); the reply is parsed as
 * ProjectListResponse.
 */
public class ProjectListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    /**
     * Null until setDatePattern is called; buildParams then sends a null langCode.
     */
    private String datePattern;

    public ProjectListRequest(NextSContext context) {
        super(context, "P321");
        this.companyInfo = new RequestCompanyInfo();
    }

    /**
     * The device date pattern, sent as langCode like the other schedule requests.
     */
    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        // The key is "langCode" though the value is the date pattern, so the field name and the
        // sent key differ.
        params.put("langCode", this.datePattern);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ProjectListResponse.class;
    }
}
