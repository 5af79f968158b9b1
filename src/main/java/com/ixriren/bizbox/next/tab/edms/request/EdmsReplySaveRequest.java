/*
 * Builds the reply save request with code P127 for one article. setReply must run before
 * buildParams; without it, edit is false and the reply fields are null. setReply picks the reply
 * and parent numbers from the reply data according to the edit flag.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.edms.data.EdmsReplyData;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复文档接口
 */
public class EdmsReplySaveRequest extends BaseRequest {

    private String artSeqNo;
    private boolean edit;
    private String replySeqNo;
    private String replyParentSeqNo;
    private String replyContent;

    public EdmsReplySaveRequest(NextSContext nextSContext, String artSeqNo) {
        super(nextSContext, "P127");
        this.artSeqNo = artSeqNo;
    }

    public void setReply(boolean edit, EdmsReplyData replyData, String replyContent) {
        this.edit = edit;
        // When edit is true, the reply number is empty and the given reply, if any, becomes the
        // parent; replyData may be null here.
        if(edit){
            this.replySeqNo = "";
            this.replyParentSeqNo = replyData != null ? replyData.getReply_seq_no() : "";
        } else {
            // In this branch replyData must be non-null, or this line throws.
            this.replySeqNo = replyData.getReply_seq_no();
            this.replyParentSeqNo = replyData.getReply_parent_seq_no();
        }
        this.replyContent = replyContent;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        paramMap.put("art_seq_no", artSeqNo);
        // Edit true is sent as 0 and false as 1.
        paramMap.put("edit", edit ? "0" : "1");
        paramMap.put("reply_seq_no", replySeqNo);
        paramMap.put("reply_parent_no", replyParentSeqNo);
        paramMap.put("reply_content", replyContent);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
