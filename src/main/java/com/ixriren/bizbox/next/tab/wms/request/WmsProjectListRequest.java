/*
 * Holds the filter, sort and paging state for a project list query; each setter changes one
 * criterion, and buildParams supplies defaults for anything left empty. canLoadMore judges from
 * the last page's offset and timestamp whether more can be fetched. The reload flag is kept for
 * callers and is not put into the parameters.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.data.WmsStatusData;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectOverviewResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsProjectListRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    private WmsStatusData prjStatus = WmsStatusData.STATUS_TOTAL;   // 프로젝트 상태 (기본값 : 전체)
    private String prjAttentionYn;  // 전체 : (공백), 관심프로젝트 : "Y"
    private String importDegree;    // 긴급도
    private String orderGubun;      // 정렬 기준
    private String orderByType;     // 정렬 방식(ASC / DESC)
    private String prjGroupSeq;     // 프로젝트 그룹코드
    private int prjRnum;            // 조회 OFFSET
    private String timeStamp;       // 조회시 timestamp

    /**
     * Caller-side flag only; buildParams leaves it out of the map.
     */
    private boolean reloadRequested;

    public WmsProjectListRequest(NextSContext nextSContext, String prjGroupSeq) {
        super(nextSContext, "P143");
        this.prjGroupSeq = prjGroupSeq;
    }

    public void setPrjStatus(WmsStatusData prjStatus) {
        this.prjStatus = prjStatus;
    }

    public void setPrjAttentionYn(String prjAttentionYn) {
        this.prjAttentionYn = prjAttentionYn;
    }

    /**
     * The emptiness check runs first, so a null value gives false before equals is reached; only
     * exactly "Y" gives true.
     */
    public boolean isAttentionOnly() {
        return StringUtils.isNotEmpty(prjAttentionYn) && prjAttentionYn.equals("Y");
    }

    public boolean hasImportDegree() { return StringUtils.isNotEmpty(importDegree); }

    public boolean hasPrjGroupSeq() { return StringUtils.isNotEmpty(prjGroupSeq); }

    public void setImportDegree(String importDegree) {
        this.importDegree = importDegree;
    }

    public void setOrderGubun(String orderGubun) {
        this.orderGubun = orderGubun;
    }

    public void setOrderByType(String orderByType) {
        this.orderByType = orderByType;
    }

    public void setPrjGroupSeq(String prjGroupSeq) { this.prjGroupSeq = prjGroupSeq; }

    public void setPrjRnum(int prjRnum) {
        this.prjRnum = prjRnum;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Needs both a non-empty timestamp and a nonzero offset: a set timestamp with prjRnum 0 gives
     * false.
     */
    public boolean canLoadMore() {
        return StringUtils.isNotEmpty(timeStamp) && prjRnum != 0;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // A status whose value is empty is replaced with STATUS_TOTAL before its value is read, so
        // the server then receives STATUS_TOTAL's value.
        params.put("prjStatus", (StringUtils.isNotEmpty(prjStatus.getValue()) ? prjStatus : WmsStatusData.STATUS_TOTAL).getValue());
        params.put("prjAttentionYn", StringUtils.isNotEmpty(prjAttentionYn) ? prjAttentionYn : "");
        params.put("importDegree", StringUtils.isNotEmpty(importDegree) ? importDegree : "");
        // An unset sort key falls back to "1" and an unset order to "DESC", so an untouched
        // request sorts descending.
        params.put("orderGubun", StringUtils.isNotEmpty(orderGubun) ? orderGubun : "1");
        params.put("orderByType", StringUtils.isNotEmpty(orderByType) ? orderByType : "DESC");
        params.put("prjGroupSeq", StringUtils.isNotEmpty(prjGroupSeq) ? prjGroupSeq : "");
        // The page size is fixed at 50 and no method here changes it.
        params.put("pageSize", 50);
        params.put("prjRnum", prjRnum);
        params.put("timeStamp", StringUtils.isNotEmpty(timeStamp) ? timeStamp : "");
        return params;
    }


    @Override
    public Class<?> getResponseClass() {
        return WmsProjectOverviewResponse.class;
    }

    public void setReloadRequested(boolean reloadRequested) {
        this.reloadRequested = reloadRequested;
    }

    public boolean isReloadRequested() {
        return reloadRequested;
    }
}
