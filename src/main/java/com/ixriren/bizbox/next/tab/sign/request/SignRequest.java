/*
 * Builds the parameters for service P051: a document-line status with its action ids, line
 * sequence, comment, password, form id and optional sign type. It sends the same core keys as
 * SignCommentRequest, without the mention, duty, position, comment-file or signature-file values.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;

import java.util.HashMap;
import java.util.Map;

public class SignRequest extends BaseRequest {

    private String docId;
    private String actId;
    private String actIdC;
    private String docLineSeq;
    /**
     * Set once by the constructor and required, because buildParams calls name() on it and would
     * throw on null.
     */
    private DOC_LINE_STS docLineSts;
    private String docComment;
    private String docAppPw = ""; //기본값 : "" (미입력)
    private String formId;
    private String signType;
    private boolean enabled = false;

    public SignRequest(NextSContext nextSContext, String docId, DOC_LINE_STS docLineSts) {
        super(nextSContext, "P051");
        this.docId = docId;
        this.docLineSts = docLineSts;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActIdC(String actIdC) {
        this.actIdC = actIdC;
    }

    public void setDocLineSeq(String docLineSeq) {
        this.docLineSeq = docLineSeq;
    }

    public void setDocComment(String docComment) {
        this.docComment = docComment;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setDocAppPw(String docAppPw) {
        this.docAppPw = docAppPw;
    }

    public String getDocAppPw(){
        return docAppPw;
    }

    /**
     * enabled only serves isEnabled; buildParams ignores it.
     */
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
     * actIdC and signType are the only keys left out when null. docAppPw is sent as stored, so it
     * is an empty string unless a caller sets it.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("actId", actId);
        if(actIdC != null) {
            params.put("actIdC", actIdC);
        }
        params.put("docLineSeq", docLineSeq);
        // The enum constant's name, not its ordinal, becomes the value sent.
        params.put("docLineSts", docLineSts.name());
        params.put("docComment", docComment);
        params.put("docAppPw", docAppPw);
        params.put("formId", formId);
        if(signType != null) {
            params.put("signType", signType);
        }
        return params;
    }
}
