/*
 * Holds one row of an approval history list: the document and line sequence, the approver's
 * company, department, grade, duty and identity, the acting person, three time stamps, and a line
 * status code with its display name. Every property has @JsonProperty on both its getter and its
 * setter, so Jackson fills the object through the setters and writes it back through the getters
 * under the same names. Setters store values as given. Only the three time getters reshape their
 * text, replacing every hyphen with a dot, so a value read in as "x-y" is written out as "x.y"
 * while the field keeps the hyphenated form.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 결재 내역 리스트 Data
 */
public class ApprovalHistoryApprovalInfo {

    /** 문서 아이디 */
    private int docId;

    /** 결재 seq */
    private int docLineMSeq;

    /** 회사 아이디 */
    private String coId;

    /** 회사 명칭 */
    private String coNm;

    /** 부서 아이디 */
    private String deptId;

    /** 부서 명칭 */
    private String deptNm;

    /** 직급 코드 */
    private String gradeCd;

    /** 직급명 */
    private String gradeNm;

    /** 직책 코드 */
    private String dutyCd;

    /** 직책명 */
    private String dutyNm;

    /** 결재자 ID */
    private String userId;

    /** 결재자명 */
    private String userNm;

    /** 시행 ID */
    private String actId;

    /** 시행자명 */
    private String actNm;

    /** 결재 시간 */
    private String actionTime;

    /** 최초열람 시간 */
    private String viewTime;

    /** 최근열람 시간 */
    private String lastViewTime;

    /** 결재 상태 코드 */
    private String docLineSts;

    /** 결재 상태 명칭 */
    private String docLineStsNm;

    /**
     * docId and docLineMSeq are primitive ints, so when they are never set they read as 0 rather
     * than null.
     */
    @JsonProperty("docId")
    public int getDocId() {
        return docId;
    }

    @JsonProperty("docId")
    public void setDocId(int docId) {
        this.docId = docId;
    }

    @JsonProperty("docLineMSeq")
    public int getDocLineMSeq() {
        return docLineMSeq;
    }

    @JsonProperty("docLineMSeq")
    public void setDocLineMSeq(int docLineMSeq) {
        this.docLineMSeq = docLineMSeq;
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

    @JsonProperty("gradeCd")
    public String getGradeCd() {
        return gradeCd;
    }

    @JsonProperty("gradeCd")
    public void setGradeCd(String gradeCd) {
        this.gradeCd = gradeCd;
    }

    @JsonProperty("gradeNm")
    public String getGradeNm() {
        return gradeNm;
    }

    @JsonProperty("gradeNm")
    public void setGradeNm(String gradeNm) {
        this.gradeNm = gradeNm;
    }

    @JsonProperty("dutyCd")
    public String getDutyCd() {
        return dutyCd;
    }

    @JsonProperty("dutyCd")
    public void setDutyCd(String dutyCd) {
        this.dutyCd = dutyCd;
    }

    @JsonProperty("dutyNm")
    public String getDutyNm() {
        return dutyNm;
    }

    @JsonProperty("dutyNm")
    public void setDutyNm(String dutyNm) {
        this.dutyNm = dutyNm;
    }

    /**
     * userId and userNm name the approver, while the act pair names who carried the action out;
     * the two pairs are stored independently, and nothing here keeps them in step.
     */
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

    @JsonProperty("actId")
    public String getActId() {
        return actId;
    }

    @JsonProperty("actId")
    public void setActId(String actId) {
        this.actId = actId;
    }

    @JsonProperty("actNm")
    public String getActNm() {
        return actNm;
    }

    @JsonProperty("actNm")
    public void setActNm(String actNm) {
        this.actNm = actNm;
    }

    /**
     * Formats the stored action time on every call rather than when it is set, so the field itself
     * keeps the text exactly as it arrived.
     */
    @JsonProperty("actionTime")
    public String getActionTime() {
        // Only values that StringUtils.isEmpty does not treat as empty go through replace, and
        // String.replace swaps every hyphen, so "x-y-z" comes back as "x.y.z".
        if(!StringUtils.isEmpty(actionTime)) {
            return this.actionTime.replace("-", ".");
        }
        // A value treated as empty is handed back as stored, without any change.
        return this.actionTime;
    }

    @JsonProperty("actionTime")
    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * Same conversion as the action time, applied to the first view time.
     */
    @JsonProperty("viewTime")
    public String getViewTime() {
        if(!StringUtils.isEmpty(viewTime)) {
            return this.viewTime.replace("-", ".");
        }
        return this.viewTime;
    }

    @JsonProperty("viewTime")
    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }


    /**
     * Same conversion for the last view time; a value with no hyphen comes back with identical
     * content.
     */
    @JsonProperty("lastViewTime")
    public String getLastViewTime() {
        if(!StringUtils.isEmpty(lastViewTime)) {
            return this.lastViewTime.replace("-", ".");
        }
        return this.lastViewTime;
    }

    @JsonProperty("lastViewTime")
    public void setLastViewTime(String lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    /**
     * docLineSts holds the raw status code and docLineStsNm its display text; both are taken as
     * given and are not checked against each other.
     */
    @JsonProperty("docLineSts")
    public String getDocLineSts() {
        return docLineSts;
    }

    @JsonProperty("docLineSts")
    public void setDocLineSts(String docLineSts) {
        this.docLineSts = docLineSts;
    }

    @JsonProperty("docLineStsNm")
    public String getDocLineStsNm() {
        return docLineStsNm;
    }

    @JsonProperty("docLineStsNm")
    public void setDocLineStsNm(String docLineStsNm) {
        this.docLineStsNm = docLineStsNm;
    }
}
