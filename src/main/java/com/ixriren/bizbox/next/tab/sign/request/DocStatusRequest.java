/*
 * Builds the parameters for service P052 from a document id and maps the reply to
 * CommentListResponse.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.CommentListResponse;

import java.util.HashMap;
import java.util.Map;

public class DocStatusRequest extends BaseRequest {

    private String docId;
    private boolean enabled = false;

    /**
     * enabled is fixed here because this class has no setter for it. It is read only through
     * isEnabled and is never put into the params.
     */
    public DocStatusRequest(NextSContext nextSContext, String docId, boolean enabled) {
        super(nextSContext, "P052");
        this.docId = docId;
        this.enabled = enabled;
    }

    @Override
    public Class<?> getResponseClass() {
        return CommentListResponse.class;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        return params;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
