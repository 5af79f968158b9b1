/*
 * Builds request P201 for one page of the user's reservation list, reading the reply as
 * MyListResponse. The sync time, page number and page size are fixed at construction, and the
 * search text, status and date range are optional filters set through setters before buildParams
 * runs. getPageNum returns the page this request asks for.
 */
package com.ixriren.bizbox.next.tab.resource.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.resource.response.MyListResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceSyncListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String sechText;
    private String syncTime;
    private int pageNum;
    private int pageSize;
    private String statusCode;
    private String startDate;
    private String endDate;

    /**
     * The paging values are final for this request; a request for another page needs a new
     * instance.
     */
    public ResourceSyncListRequest(NextSContext context, String syncTime, int pageNum, int pageSize) {
        super(context, "P201");
        this.syncTime = syncTime;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public void setSechText(String sechText) {
        this.sechText = sechText;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // The search text, start date and end date are sent as null when unset, while the status
        // code falls back to an empty string.
        params.put("sechText", sechText);
        params.put("syncTime", syncTime);
        // Page number and page size go in as boxed ints, not strings.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("statusCode", statusCode != null ? statusCode : "");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MyListResponse.class;
    }

    /**
     * Returns the page number fixed at construction.
     */
    public int getPageNum() {
        return pageNum;
    }
}
