/*
 * Saves a reply on a work item. The target work kind and sequence, the parent reply, the text and
 * the reply's own sequence are set through setters, and buildParams replaces each empty one with a
 * default. Getters let callers read back the sequence, parent and text after setting them.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsEmptyResultResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsReplySaveRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String replySeq;        // 댓글 seq (없으면 0)
    private String workGbnCode;     // 참조업무구분
    private String workRefSeq;      // 참조업무SQ
    private String parentReplySeq;  // 부모 댓글 seq
    private String contents;        // 댓글 내용

    public WmsReplySaveRequest(NextSContext nextSContext) {
        super(nextSContext, "P165");
    }

    public String getReplySeq() {
        return replySeq;
    }

    public void setReplySeq(String replySeq) {
        this.replySeq = replySeq;
    }

    public void setWorkGbnCode(String workGbnCode) {
        this.workGbnCode = workGbnCode;
    }

    public void setWorkRefSeq(String workRefSeq) {
        this.workRefSeq = workRefSeq;
    }

    public String getParentReplySeq() {
        return parentReplySeq;
    }

    public void setParentReplySeq(String parentReplySeq) {
        this.parentReplySeq = parentReplySeq;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // An unset reply sequence goes out as "0", while every other empty string field goes out
        // as "".
        params.put("replySeq", StringUtils.isNotEmpty(replySeq) ? replySeq : "0");
        params.put("workGbnCode", StringUtils.isNotEmpty(workGbnCode) ? workGbnCode : "");
        params.put("workRefSeq", StringUtils.isNotEmpty(workRefSeq) ? workRefSeq : "");
        // An unset parent is sent as "", unlike the reply sequence, so the two fields use
        // different empty markers.
        params.put("parentReplySeq", StringUtils.isNotEmpty(parentReplySeq) ? parentReplySeq : "");
        // Empty contents are still sent, as "", because nothing here rejects them.
        params.put("contents", StringUtils.isNotEmpty(contents) ? contents : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsEmptyResultResponse.class;
    }
}
