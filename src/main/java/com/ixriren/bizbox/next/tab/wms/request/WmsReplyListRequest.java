/*
 * Requests a page of replies attached to one work item, identified by a work kind code and a
 * reference sequence. These, the offset and the timestamp are all set through setters, and the
 * page size is fixed at 50.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsCommentListResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsReplyListRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    private String workGbnCode;     // 업무구분코드
    private String workRefSeq;      // 업무 SEQ
    private int replyRnum;          // 조회 OFFSET
    private String timeStamp;       // timestamp

    /**
     * Only the context is taken here: calling buildParams before the setters sends "" for both
     * identifiers and offset 0.
     */
    public WmsReplyListRequest(NextSContext nextSContext) {
        super(nextSContext, "P164");
    }

    public void setWorkGbnCode(String workGbnCode) {
        this.workGbnCode = workGbnCode;
    }

    public void setWorkRefSeq(String workRefSeq) {
        this.workRefSeq = workRefSeq;
    }

    public void setReplyRnum(int replyRnum) {
        this.replyRnum = replyRnum;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // Null or empty identifiers and timestamp are replaced with "", so no string parameter is
        // null.
        params.put("workGbnCode", StringUtils.isNotEmpty(workGbnCode) ? workGbnCode : "");
        params.put("workRefSeq", StringUtils.isNotEmpty(workRefSeq) ? workRefSeq : "");

        params.put("pageSize", 50);      // 한 페이지에 보여줄 목록 수
        // No method here reads the offset back, so deciding whether another page exists is left to
        // the caller.
        params.put("replyRnum", replyRnum);
        params.put("timeStamp", StringUtils.isNotEmpty(timeStamp) ? timeStamp : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsCommentListResponse.class;
    }
}
