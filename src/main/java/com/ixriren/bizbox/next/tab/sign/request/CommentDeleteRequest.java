/*
 * Builds the parameters for service P227, which names one comment by document id and comment
 * sequence, and declares no response class.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class CommentDeleteRequest extends BaseRequest {

    private String docId;
    private String docCommentSeq;

    public CommentDeleteRequest(NextSContext nextSContext, String docId, String docCommentSeq) {
        super(nextSContext, "P227");
        this.docId = docId;
        this.docCommentSeq = docCommentSeq;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * Returns a new map on each call with a fresh RequestCompanyInfo; a null id is stored as a
     * null value, which HashMap accepts.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("docCommentSeq", docCommentSeq);
        return params;
    }
}
