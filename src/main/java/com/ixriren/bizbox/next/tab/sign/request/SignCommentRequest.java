/*
 * Builds the parameters for service P391: one document-line status together with action ids, line
 * sequence, a comment, optional mentions, an attached comment file, a signature file, a form id
 * and a sign type. The document id and line status are fixed by the constructor. Every other value
 * comes through a setter and is read when buildParams runs, so all setters must be called first.
 * enabled is held for the caller and never sent.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignCommentRequest extends BaseRequest {

    private String docId;
    private String actId;
    private String actIdC;
    private String docLineSeq;
    /**
     * Required: buildParams calls name() on it, so it must be non-null, and the constant's name is
     * what gets sent.
     */
    private DOC_LINE_STS docLineSts;
    private String docComment;
    private String docAppPw = ""; //기본값 : "" (미입력)
    private List<CommentMentionEmp> mentionList;
    private String dutyCode;
    private String positionCode;
    private String docCommentFileId;
    private String formId;
    private String signType;
    private boolean enabled = false;
    private String signatureFileId;

    /**
     * The docLineSts given here is the one buildParams reads, since there is no setter to replace
     * it later.
     */
    public SignCommentRequest(NextSContext nextSContext, String docId, DOC_LINE_STS docLineSts) {
        super(nextSContext, "P391");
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDocCommentFileId() {
        return docCommentFileId;
    }

    public void setDocCommentFileId(String docCommentFileId) {
        this.docCommentFileId = docCommentFileId;
    }

    /**
     * Returns the stored list reference itself.
     */
    public List<CommentMentionEmp> getMentionList() {
        return mentionList;
    }

    public void setMentionList(List<CommentMentionEmp> mentionList) {
        this.mentionList = mentionList;
    }

    public String getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setSignatureFileId(String signatureFileId) {
        this.signatureFileId = signatureFileId;
    }

    public String getSignatureFileId() {
        return signatureFileId;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * Only actIdC and signType are left out when null. Every other key is always present, and a
     * null actId, docLineSeq, comment, mention list, duty, position, comment file id or form id is
     * sent as null.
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
        // For a DOC_LINE_STS constant X this sends the string "X", so renaming a constant changes
        // what the server receives.
        params.put("docLineSts", docLineSts.name());
        params.put("docComment", docComment);
        // Sent as stored: empty by default, and null only if setDocAppPw(null) was called.
        params.put("docAppPw", docAppPw);
        params.put("docCommentMentionList", mentionList);
        params.put("dutyCode", dutyCode);
        params.put("positionCode", positionCode);
        params.put("docCommentFileId", docCommentFileId);
        // Unlike docAppPw, a null signature file id is normalized to an empty string.
        params.put("signatureFileId", signatureFileId != null ? signatureFileId : "");
        params.put("formId", formId);
        if(signType != null) {
            params.put("signType", signType);
        }

        return params;
    }
}
