/*
 * Builds the parameters for service P226, sending new comment text together with the document id
 * and comment sequence that select the comment; no response class is declared.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class CommentModifyRequest extends BaseRequest {

    private String docId;
    private String docCommentSeq;
    private String docComment;

    public CommentModifyRequest(NextSContext nextSContext, String docId, String docCommentSeq, String docComment) {
        super(nextSContext, "P226");
        this.docId = docId;
        this.docCommentSeq = docCommentSeq;
        this.docComment = docComment;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * Values come straight from the constructor arguments without validation, so empty or null
     * text reaches the map unchanged.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("docCommentSeq", docCommentSeq);
        params.put("docComment", docComment);
        return params;
    }
}
