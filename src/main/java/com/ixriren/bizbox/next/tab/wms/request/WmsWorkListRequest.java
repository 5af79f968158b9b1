/*
 * Describes one page of work items in a project. Every filter, sort and paging value is fixed in
 * the constructor and there are no setters, so the next page needs a new request. buildParams
 * passes the values through unchanged except the employee filter, and canLoadMore reports whether
 * another page can follow.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkListResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsWorkListRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String searchEmpSeq;
    private String prjSeq;
    private String searchGubun;
    private String searchText;
    private String pageSize;
    private int workRnum;
    private String orderGubun;
    private String orderByType;
    private String timeStamp;


    /**
     * The argument order differs from the field order: timeStamp comes before orderGubun and
     * orderByType, and searchEmpSeq comes last.
     */
    public WmsWorkListRequest(NextSContext nextSContext, String prjSeq, String searchGubun, String searchText,
                              String pageSize, int workRnum, String timeStamp,
                              String orderGubun, String orderByType, String searchEmpSeq) {
        super(nextSContext, "P151");

        this.prjSeq = prjSeq;
        this.searchGubun = searchGubun;
        this.searchText = searchText;

        this.pageSize = pageSize;
        this.workRnum = workRnum;
        this.timeStamp = timeStamp;

        this.orderGubun = orderGubun;
        this.orderByType = orderByType;

        this.searchEmpSeq = searchEmpSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // No defaults are applied, so any null argument is put into the map as null.
        params.put("prjSeq", prjSeq);
        params.put("searchGubun", searchGubun);
        params.put("searchText", searchText);

        params.put("pageSize", pageSize);
        params.put("workRnum", workRnum);
        params.put("timeStamp", timeStamp);

        params.put("orderGubun", orderGubun);
        params.put("orderByType", orderByType);

        // A set employee goes out as a one-element array, so "1001" becomes {"1001"}; an unset one
        // goes out as "".
        params.put("searchEmpSeq", StringUtils.isNotEmpty(searchEmpSeq) ? new String[]{searchEmpSeq} : "");
        return params;
    }

    /**
     * True only with a non-empty timestamp and a nonzero offset.
     */
    public boolean canLoadMore() {
        return StringUtils.isNotEmpty(timeStamp) && workRnum != 0;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsWorkListResponse.class;
    }
}
