/*
 * Describes one page of jobs within a work item, with project, work, search, sort, paging and
 * employee filter all fixed by the constructor. buildParams sends them unchanged except the
 * employee filter, and hasJobRnum reports whether an offset was given.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoListResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsWorkSearchRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String workSeq;
    private String searchGubun;
    private String searchText;
    private String pageSize;
    private int jobRnum;
    private String orderGubun;
    private String orderByType;
    private String timeStamp;
    private String searchEmpSeq;

    /**
     * Here orderGubun and orderByType come before timeStamp, the reverse of WmsWorkListRequest's
     * constructor, so arguments must follow each constructor's own order.
     */
    public WmsWorkSearchRequest(NextSContext nextSContext, String prjSeq, String workSeq, String searchGubun, String searchText, String pageSize, int jobRnum, String orderGubun, String orderByType, String timeStamp, String searchEmpSeq) {
        super(nextSContext, "P158");
        this.prjSeq = prjSeq;
        this.workSeq = workSeq;
        this.searchGubun = searchGubun;
        this.searchText = searchText;
        this.pageSize = pageSize;
        this.jobRnum = jobRnum;
        this.orderGubun = orderGubun;
        this.orderByType = orderByType;
        this.timeStamp = timeStamp;
        this.searchEmpSeq = searchEmpSeq;
    }

    /**
     * Looks only at the offset, not the timestamp: jobRnum 50 with an empty timestamp still gives
     * true.
     */
    public boolean hasJobRnum() {
        return jobRnum != 0;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // Nulls are not replaced, so a missing argument reaches the map as null.
        params.put("prjSeq", prjSeq);
        params.put("workSeq", workSeq);
        params.put("searchGubun", searchGubun);
        params.put("searchText", searchText);
        params.put("pageSize", pageSize);
        params.put("jobRnum", jobRnum);
        params.put("orderGubun", orderGubun);
        params.put("orderByType", orderByType);
        params.put("timeStamp", timeStamp);
        // The employee filter is a one-element array when set and "" when not.
        params.put("searchEmpSeq", StringUtils.isNotEmpty(searchEmpSeq) ? new String[]{searchEmpSeq} : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsTodoListResponse.class;
    }
}
