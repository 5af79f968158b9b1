/*
 * Builds the parameters for service P435 from a document id and a language code, and maps the
 * reply to AuditUserAndCommentResponse.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.AuditUserAndCommentResponse;

import java.util.HashMap;
import java.util.Map;

public class DocLangRequest extends BaseRequest {

    private String docId;
    private String langCode; // 문서 언어 코드(기본값 kr)

    public DocLangRequest(NextSContext nextSContext, String docId, String langCode) {
        super(nextSContext, "P435");

        setDocId(docId); // 문서 id
        setLangCode(langCode);
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public Class<?> getResponseClass() {
        return AuditUserAndCommentResponse.class;
    }

    /**
     * The two fields are read on each call, so the setters can change the request after
     * construction.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        // Falls back to "kr" for a null or empty code, so new DocLangRequest(ctx, id, null) sends
        // langCode "kr".
        params.put("langCode", (langCode == null || langCode.length() == 0) ? "kr" : langCode);

        return params;
    }
}
