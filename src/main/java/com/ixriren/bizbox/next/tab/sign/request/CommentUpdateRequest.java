/*
 * Builds the parameters for service P053 from a document id and comment text only, without a
 * comment sequence, and declares no response class.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class CommentUpdateRequest extends BaseRequest {

    private String docId;
    private String docComment;

    public CommentUpdateRequest(NextSContext nextSContext, String docId, String docComment) {
        super(nextSContext, "P053");
        this.docId = docId;
        this.docComment = docComment;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * Each call builds a fresh map from the two fields, so calling it again yields the same
     * contents.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("docComment", docComment);
        return params;
    }
}
