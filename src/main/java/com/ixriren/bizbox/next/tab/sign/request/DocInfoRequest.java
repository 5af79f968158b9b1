/*
 * Builds the parameters for service P380 from a document id alone and maps the reply to
 * AuditUserCommentResponse.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.AuditUserCommentResponse;

import java.util.HashMap;
import java.util.Map;

public class DocInfoRequest extends BaseRequest {

    private String docId;
    private LoginInfo loginInfo;
    /**
     * Held for the caller through setEnabled and isEnabled; buildParams does not send it.
     */
    private boolean enabled = false;

    public DocInfoRequest(NextSContext nextSContext, String docId) {
        super(nextSContext, "P380");
        this.docId = docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Class<?> getResponseClass() {
        return AuditUserCommentResponse.class;
    }

    /**
     * The docId field is read on each call, so a setDocId after construction replaces the id sent
     * here.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        return params;
    }
}
