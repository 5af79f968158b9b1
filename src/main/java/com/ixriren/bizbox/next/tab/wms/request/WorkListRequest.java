/*
 * Builds a filtered, paged work list request under code "P150" and holds a loaded flag for
 * callers. The constructor stores filter, ordering and paging values. buildParams maps them to
 * keys and rewrites workAttentionYn on the way. getResponseClass names WmsWorkListPageResponse.
 * isPaged tells whether both paging values were supplied. loaded is only set and read through its
 * accessors and is never put into the params.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkListPageResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 과제 목록 조회
 */
public class WorkListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String workAttentionYn;
    private String orderGubun;
    private String workStatus;
    private String pageSize;
    private int workRnum;
    private String timeStamp;
    private boolean loaded = false; // 전체 데이터가 로드 되었는지 여부
    private String orderByType;

    /**
     * Unlike the field order, orderGubun and orderByType come before workStatus here, and all but
     * workRnum are Strings, so a swapped argument compiles silently.
     */
    public WorkListRequest(NextSContext sContext, String prjSeq, String workAttentionYn, String orderGubun, String orderByType, String workStatus, String pageSize, int workRnum, String timeStamp) {
        super(sContext, "P150");
        this.prjSeq = prjSeq;
        this.workAttentionYn = workAttentionYn;
        this.orderGubun = orderGubun;
        this.workStatus = workStatus;
        this.pageSize = pageSize;
        this.workRnum = workRnum;
        this.timeStamp = timeStamp;
        this.orderByType = orderByType;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public String getWorkAttentionYn() {
        return workAttentionYn;
    }

    public void setLoaded(boolean value) {
        loaded = value;
    }

    public boolean getLoaded() {
        return loaded;
    }

        @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("prjSeq", prjSeq);
        String wyn = "";
        // Only a value that passes StringUtils.isNotEmpty and is not "N" is forwarded; "Y" stays
        // "Y", while "N" is sent as "".
        if (StringUtils.isNotEmpty(workAttentionYn) && !workAttentionYn.equals("N")) wyn = workAttentionYn;
        params.put("workAttentionYn", wyn);
        params.put("orderGubun", orderGubun);
        params.put("workStatus", workStatus);
        params.put("pageSize", pageSize);
        params.put("workRnum", workRnum);
        params.put("timeStamp", timeStamp);
        params.put("orderByType", orderByType);
        return params;
    }

    public boolean isPaged() {
        // Both must hold; for example timeStamp "" with workRnum 30 gives false, and so does any
        // timeStamp with workRnum 0.
        return StringUtils.isNotEmpty(timeStamp) && workRnum != 0;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsWorkListPageResponse.class;
    }
}
