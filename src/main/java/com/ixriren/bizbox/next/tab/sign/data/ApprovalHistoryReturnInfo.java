/*
 * Holds one row of the list of documents that were sent back: list position, document and form
 * identifiers, document number, submission date, the submitter's company, department, grade, duty
 * and identity, title, status code and name, and attachment and comment counts. Jackson binds each
 * property through the @JsonProperty on its getter and setter pair. Only the submission date
 * getter changes its value, turning hyphens into dots on the way out, while the field keeps the
 * raw text.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 되돌려진 문서함 리스트 Data
 */
public class ApprovalHistoryReturnInfo {


    /** 리스트 순번 */
    private int rowNum;

    /** 문서 아이디 */
    private String docId;

    /** 양식 아이디 */
    private int formId;

    /** 양식 명칭 */
    private String formNm;

    /** 문서 번호 */
    private String docNo;

    /** 상신 일자 */
    private String repDt;

    /** 회사 아이디 */
    private String coId;

    /** 회사 명칭 */
    private String coNm;

    /** 부서 아이디 */
    private String deptId;

    /** 부서명 */
    private String deptNm;

    /** 직급명 */
    private String gradeNm;

    /** 직책명 */
    private String dutyNm;

    /** 사번 */
    private String userId;

    /** 상신자명 */
    private String userNm;

    /** 문서제목 */
    private String docTitle;

    /** 문서 상태 명칭 */
    private String docStsNm;

    /** 문서 상태 코드 */
    private String docSts;

    /** 첨부파일 Count */
    private String fileCnt;

    /** 의견 Count */
    private String commentCnt;

    /**
     * rowNum and formId are primitive ints and read as 0 until set, whereas docId in this class is
     * a String.
     */
    @JsonProperty("rowNum")
    public int getRowNum() {
        return rowNum;
    }

    @JsonProperty("rowNum")
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    @JsonProperty("docId")
    public String getDocId() {
        return docId;
    }

    @JsonProperty("docId")
    public void setDocId(String docId) {
        this.docId = docId;
    }

    @JsonProperty("formId")
    public int getFormId() {
        return formId;
    }

    @JsonProperty("formId")
    public void setFormId(int formId) {
        this.formId = formId;
    }

    @JsonProperty("formNm")
    public String getFormNm() {
        return formNm;
    }

    @JsonProperty("formNm")
    public void setFormNm(String formNm) {
        this.formNm = formNm;
    }

    @JsonProperty("docNo")
    public String getDocNo() {
        return docNo;
    }

    @JsonProperty("docNo")
    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    /**
     * Converts on each read: a non-empty date such as "x-y-z" is returned as "x.y.z", since
     * String.replace swaps every hyphen.
     */
    @JsonProperty("repDt")
    public String getRepDt() {
        if(!StringUtils.isEmpty(repDt)) {
            return this.repDt.replace("-", ".");
        }
        // A value that StringUtils.isEmpty treats as empty is returned unchanged.
        return this.repDt;
    }

    @JsonProperty("repDt")
    public void setRepDt(String repDt) {
        this.repDt = repDt;
    }

    @JsonProperty("coId")
    public String getCoId() {
        return coId;
    }

    @JsonProperty("coId")
    public void setCoId(String coId) {
        this.coId = coId;
    }

    @JsonProperty("coNm")
    public String getCoNm() {
        return coNm;
    }

    @JsonProperty("coNm")
    public void setCoNm(String coNm) {
        this.coNm = coNm;
    }

    @JsonProperty("deptId")
    public String getDeptId() {
        return deptId;
    }

    @JsonProperty("deptId")
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    @JsonProperty("deptNm")
    public String getDeptNm() {
        return deptNm;
    }

    @JsonProperty("deptNm")
    public void setDeptNm(String deptNm) {
        this.deptNm = deptNm;
    }

    @JsonProperty("gradeNm")
    public String getGradeNm() {
        return gradeNm;
    }

    @JsonProperty("gradeNm")
    public void setGradeNm(String gradeNm) {
        this.gradeNm = gradeNm;
    }

    @JsonProperty("dutyNm")
    public String getDutyNm() {
        return dutyNm;
    }

    @JsonProperty("dutyNm")
    public void setDutyNm(String dutyNm) {
        this.dutyNm = dutyNm;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("userNm")
    public String getUserNm() {
        return userNm;
    }

    @JsonProperty("userNm")
    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    @JsonProperty("docTitle")
    public String getDocTtile() {
        return docTitle;
    }

    @JsonProperty("docTitle")
    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    /**
     * docSts carries the status code and docStsNm its display text; they are separate fields, and
     * neither is derived from the other.
     */
    @JsonProperty("docSts")
    public String getDocSts() {
        return docSts;
    }

    @JsonProperty("docSts")
    public void setDocSts(String docSts) {
        this.docSts = docSts;
    }

    @JsonProperty("docStsNm")
    public String getDocStsNm() {
        return docStsNm;
    }

    @JsonProperty("docStsNm")
    public void setDocStsNm(String docStsNm) {
        this.docStsNm = docStsNm;
    }

    /**
     * fileCnt and commentCnt are kept as Strings, so callers that need a number must parse them
     * and handle text that is not numeric.
     */
    @JsonProperty("fileCnt")
    public String getFileCnt() {
        return fileCnt;
    }

    @JsonProperty("fileCnt")
    public void setFileCnt(String fileCnt) {
        this.fileCnt = fileCnt;
    }

    @JsonProperty("commentCnt")
    public String getCommentCnt() {
        return commentCnt;
    }

    @JsonProperty("commentCnt")
    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }
}
