/*
 * Describes one page of issues for a project. prjSeq and pageSize are fixed at construction, while
 * the offset and timestamp are set between pages and read by canLoadMore.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsIssueListResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsIssueListRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String pageSize;
    private int issueRnum; //다음 조회 이슈의 시작 OFFSET
    private String timeStamp; //timestamp


    public WmsIssueListRequest(NextSContext nextSContext, String prjSeq, String pageSize) {
        super(nextSContext, "P148");
        this.prjSeq = prjSeq;
        this.pageSize = pageSize;
    }

    public void setIssueRnum(int issueRnum) {
        this.issueRnum = issueRnum;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * True only when a timestamp is set and the offset is nonzero; with the defaults (null and 0)
     * no further page is reported.
     */
    public boolean canLoadMore() {
        return StringUtils.isNotEmpty(timeStamp) && issueRnum != 0;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("companyInfo", companyInfo);
        // A null or empty project sequence is sent as "", while pageSize goes out as given,
        // including null.
        params.put("prjSeq", StringUtils.isNotEmpty(prjSeq) ? prjSeq : "");
        params.put("pageSize", pageSize);
        // The offset defaults to 0 and is sent unchanged when no setter was called.
        params.put("issueRnum", issueRnum);
        params.put("timeStamp", StringUtils.isNotEmpty(timeStamp) ? timeStamp : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsIssueListResponse.class;
    }
}
