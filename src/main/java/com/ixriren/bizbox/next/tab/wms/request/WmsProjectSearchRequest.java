/*
 * Searches projects by a criterion and text. Sort, page size, offset, timestamp and an optional
 * employee filter are each set through their own setter before buildParams. Empty strings get
 * defaults in the map, and canLoadMore judges from the last page's offset and timestamp whether to
 * fetch more.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectListResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsProjectSearchRequest extends BaseRequest {
    private String searchGubun;
    private String searchText;
    /**
     * Starts at 0 and is sent unchanged; no default page size is applied here.
     */
    private int pageSize;
    private int prjRnum;
    private String orderGubun;
    private String orderByType;
    private String timeStamp;
    private String searchEmpSeq;
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public WmsProjectSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P144");
    }

    public void setSearchGubun(String searchGubun) {
        this.searchGubun = searchGubun;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setOrderGubun(String orderGubun) {
        this.orderGubun = orderGubun;
    }

    public void setOrderByType(String orderByType) {
        this.orderByType = orderByType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPrjRnum(int prjRnum) {
        this.prjRnum = prjRnum;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSearchEmpSeq(String searchEmpSeq) {
        this.searchEmpSeq = searchEmpSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("searchGubun", StringUtils.isNotEmpty(searchGubun) ? searchGubun : "");
        params.put("searchText", StringUtils.isNotEmpty(searchText) ? searchText : "");
        params.put("orderGubun", StringUtils.isNotEmpty(orderGubun) ? orderGubun : "1");
        // An unset order falls back to "ASC" and an unset sort key to "1".
        params.put("orderByType", StringUtils.isNotEmpty(orderByType) ? orderByType : "ASC");
        params.put("pageSize", pageSize);
        params.put("prjRnum", prjRnum);
        params.put("timeStamp", StringUtils.isNotEmpty(timeStamp) ? timeStamp : "");
        // A set employee goes out as a one-element array, so "1001" becomes {"1001"}, while an
        // unset one is sent as the string "". The value's type therefore depends on whether the
        // filter is set.
        params.put("searchEmpSeq", StringUtils.isNotEmpty(searchEmpSeq) ? new String[]{searchEmpSeq} : "");
        return params;
    }

    /**
     * True only when a timestamp is set and the offset is nonzero.
     */
    public boolean canLoadMore() {
        return StringUtils.isNotEmpty(timeStamp) && prjRnum != 0;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsProjectListResponse.class;
    }
}
