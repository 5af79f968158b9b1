/*
 * Builds the parameters for service P379 from a document id, comment text and an optional sign
 * type, with no declared response class. Each of the three values can be replaced through a setter
 * after construction.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class DocCommentRequest extends BaseRequest {

    private String docId;
    private LoginInfo loginInfo;
    private String docComment;
    private String signType;

    /**
     * A client-side flag only: buildParams never writes it, so it does not reach the server.
     */
    private boolean enabled = false;

    public DocCommentRequest(NextSContext nextSContext, String docId, String docComment) {
        super(nextSContext, "P379");
        this.docId = docId;
        this.docComment = docComment;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocComment(String docComment) {
        this.docComment = docComment;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * signType is included only when set, while docId and docComment are always present, even when
     * null.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("docComment", docComment);
        if(signType != null) {
            params.put("signType", signType);
        }
        return params;
    }
}
