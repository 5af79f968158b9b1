/*
 * Builds the parameters for service P434: a document comment with an optional attached file id,
 * mention list, and duty, position, language, password and sign-type values. The constructor fills
 * the document, comment and language through the public setters, and the other values can be set
 * afterwards. buildParams reads every field when it runs, so all setters must be called before it.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentWriteRequest extends BaseRequest {

    private String docId;
    private String docComment;
    private String docCommentFileId;
    private List<CommentMentionEmp> mentionList;
    private String dutyCode;
    private String positionCode;
    private String langCode;
    private String docAppPw = ""; //기본값 : "" (미입력)
    private String signType;

    public CommentWriteRequest(NextSContext nextSContext, String docId, String docComment, String docCommentFileId, List<CommentMentionEmp> mentionList, String langCode) {
        super(nextSContext, "P434");

        setDocId(docId); // 문서 id
        // Stores the mention list reference as given, so changes made to that list before
        // buildParams are included in what is sent.
        setCommentData(docComment, docCommentFileId, mentionList);
        setLangCode(langCode);
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setCommentData(String docComment, String docCommentFileId, List<CommentMentionEmp> mentionList) {
        this.docComment = docComment;
        this.docCommentFileId = docCommentFileId;
        this.mentionList = mentionList;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setDocAppPw(String docAppPw) {
        this.docAppPw = docAppPw;
    }

    public String getDocAppPw(){
        return docAppPw;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * Defaults are filled only for the language and the password; every other value, including a
     * null duty or position code, goes into the map as is.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("docComment", docComment);
        params.put("docCommentFileId", docCommentFileId);
        params.put("docCommentMentionList", mentionList);
        params.put("dutyCode", dutyCode);
        params.put("positionCode", positionCode);
        // A null or empty langCode is sent as "kr"; for example, "" gives "kr" while "en" stays
        // "en".
        params.put("langCode", (langCode == null || langCode.length() == 0) ? "kr" : langCode);
        // After setDocAppPw(null) the password is still sent, as an empty string.
        params.put("docAppPw", docAppPw == null ? "" : docAppPw);
        // When signType is unset, its key is left out of the map entirely instead of being sent as
        // null.
        if(signType != null) {
            params.put("signType", signType);
        }
        return params;
    }
}
