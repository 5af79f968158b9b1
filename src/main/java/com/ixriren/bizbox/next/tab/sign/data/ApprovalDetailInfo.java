/*
 * Holds the full detail of one approval document: header and status fields, receiver and
 * reference-document lists, comments, attachments, button info and comment-input settings. Almost
 * every member is a plain field accessor with no validation or copying, so a list passed to a
 * setter is the same list its getter returns. The only logic is in four boolean readers. The three
 * comment flags count as set only for an exact "Y", while isReportCancelYn accepts either case and
 * is kept out of JSON. docPwdYN is the only instance field with an initializer, Y.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no explicit constructor and no Jackson property annotation here, so accessors follow
 * default bean naming. Every field other than docPwdYN starts as null, or 0 for the two counts.
 */
public class ApprovalDetailInfo {

    private String docId;           // 문서 ID
    private String compSeq;         // 회사SEQ
    private String deptSeq;
    private String empSeq;          // 사원번호
    private String docSts;          // 문서 결재 상태
    private String docStsName;           // 문서상태명
    private String repDt;           // 진행상태 날자
    private String createdDt;       // 기안 올린 날자
    private String lineName;        // 결재자 정보
    private String docTitle;        // 문서 제목
    private String formId;          // 서식 id
    private String formName;        // 서식 명
    private String deptName;        // 기안자 부서
    private String empName;         // 기안자
    private String dutyName;
    private String positionName;
    /**
     * commentCnt and attachCnt are set on their own. Nothing in this class keeps them equal to the
     * sizes of commentList, newCommentList or fileList, so they can disagree with the lists.
     */
    private int commentCnt;         // 결재 댓글 Cnt
    private int attachCnt;          // 첨부파일 Cnt
    private String contents;        // 결재 내용

    private String actId;

    private String actIdC;

    private String docLineSeq;      // 결재라인 SEQ

    private String eaType;          // ea type

    /**
     * Stored as a raw string. isReportCancelYn reads it case-insensitively, unlike the three
     * comment-flag readers further down, which need an exact "Y".
     */
    private String reportCancelYN;              // 보고취소 가능여부
    /**
     * The lists and btnList have no initializer, so their getters return null until a setter or
     * deserialization fills them. Callers must check for null before iterating.
     */
    private List<ApprovalRecvSetInfo> recvSetList;
    private List<ApprovalRecvUserInfo> recvUserList;
    private List<ApprovalRefDocInfo> refDocList;        //참고문서 목록
    private List<ApprovalCommentInfo> commentList;      //결재 댓글 목록
    /**
     * A single ApprovalButtonInfo object, not a collection, despite the plural-style name.
     */
    private ApprovalButtonInfo btnList;                 //노출 버튼 내역

    /**
     * Declared as ArrayList rather than List, so setFileList accepts only an ArrayList and
     * getFileList hands back the concrete type.
     */
    private ArrayList<AttFileInfo> fileList;

    /** 문서 암호 여부 **/
    private DefaultData.BOOLEAN docPwdYN = DefaultData.BOOLEAN.Y;

    private String bindType;
    private String bindUrl;

    //new comment info
    private String appCommentCheckYn; //결재용 댓글 확인Flag
    private String returnCommentCheckYn; //반려용 댓글 확인Flag
    private String inputCommentCheckYn; //댓글 입력 제한Flag

    /**
     * Kept apart from commentList, which holds ApprovalCommentInfo items. The two comment lists
     * are set and read independently.
     */
    private List<CommentDataItem> newCommentList;
    private List<CommentMentionEmp> mentionEmpList;
    private CommentNotiEvent event;

    //통합문서번호
    private String spDocId; // = 문서아이디
    /**
     * Stored exactly as given. Unlike ApprovalDocInfo.getMigYn, no Y/N to 1/0 conversion is
     * applied to this value.
     */
    private String spMigYn; // = 마이그레이션여부

    /**
     * These flag strings pass through untouched. The class offers no boolean view of them, so
     * callers compare the raw values themselves.
     */
    private String emergencyFlag; // 긴급
    private String securityFlag; // 보안
    private String proxyFlag; //대결
    private String delayFlag; //후결
    private String auditFlag; //감사
    private String multiDocFlag;
    private String rejectFlag; //반려

    // 공유링크
    private String shareLink;

    /**
     * Case-sensitive values. A check such as DETAIL_BINDTYPE_IFRAME.equals(bindType) fails for
     * "IFRAME" or "Iframe".
     */
    public static final String DETAIL_BINDTYPE_PDF = "PDF";
    public static final String DETAIL_BINDTYPE_IFRAME = "iframe";

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCompSeq() {
        return compSeq;
    }

    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getDeptSeq() {
        return deptSeq;
    }

    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    public String getEmpSeq() {
        return empSeq;
    }

    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    public String getDocSts() {
        return docSts;
    }

    public void setDocSts(String docSts) {
        this.docSts = docSts;
    }

    public String getDocStsName() {
        return docStsName;
    }

    public void setDocStsName(String docStsName) {
        this.docStsName = docStsName;
    }

    public String getRepDt() {
        return repDt;
    }

    public void setRepDt(String repDt) {
        this.repDt = repDt;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getAttachCnt() {
        return attachCnt;
    }

    public void setAttachCnt(int attachCnt) {
        this.attachCnt = attachCnt;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActIdC() {
        return actIdC;
    }

    public void setActIdC(String actIdC) {
        this.actIdC = actIdC;
    }

    public String getDocLineSeq() {
        return docLineSeq;
    }

    public void setDocLineSeq(String docLineSeq) {
        this.docLineSeq = docLineSeq;
    }

    public String getEaType() {
        return eaType;
    }

    public void setEaType(String eaType) {
        this.eaType = eaType;
    }

    public List<ApprovalRecvSetInfo> getRecvSetList() {
        return recvSetList;
    }

    public void setRecvSetList(List<ApprovalRecvSetInfo> recvSetList) {
        this.recvSetList = recvSetList;
    }

    public List<ApprovalRecvUserInfo> getRecvUserList() {
        return recvUserList;
    }

    public void setRecvUserList(List<ApprovalRecvUserInfo> recvUserList) {
        this.recvUserList = recvUserList;
    }

    public List<ApprovalRefDocInfo> getRefDocList() {
        return refDocList;
    }

    public void setRefDocList(List<ApprovalRefDocInfo> refDocList) {
        this.refDocList = refDocList;
    }

    public List<ApprovalCommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ApprovalCommentInfo> commentList) {
        this.commentList = commentList;
    }

    public ApprovalButtonInfo getBtnList() {
        return btnList;
    }

    public void setBtnList(ApprovalButtonInfo btnList) {
        this.btnList = btnList;
    }

    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * Returns Y unless a setter replaced it, and null if null was set explicitly.
     */
    public DefaultData.BOOLEAN getDocPwdYN() {
        return docPwdYN;
    }

    public void setDocPwdYN(DefaultData.BOOLEAN docPwdYN) {
        this.docPwdYN = docPwdYN;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public List<CommentDataItem> getNewCommentList() {
        return newCommentList;
    }

    public void setNewCommentList(List<CommentDataItem> newCommentList) {
        this.newCommentList = newCommentList;
    }

    /**
     * Returns the raw string. isAppCommentCheckYn below gives the boolean reading of the same
     * field.
     */
    public String getAppCommentCheckYn() {
        return appCommentCheckYn;
    }

    /**
     * True only for exactly "Y". Null or empty gives false through the isNotEmpty guard, "N" gives
     * false, and lowercase "y" also gives false because equals is case-sensitive.
     */
    public boolean isAppCommentCheckYn() {
        if (StringUtils.isNotEmpty(appCommentCheckYn)) {
            return appCommentCheckYn.equals("Y");
        }
        return false;
    }

    public void setAppCommentCheckYn(String appCommentCheckYn) {
        this.appCommentCheckYn = appCommentCheckYn;
    }

    public String getReturnCommentCheckYn() {
        return returnCommentCheckYn;
    }

    /**
     * Same exact-match rule as isAppCommentCheckYn, applied to returnCommentCheckYn: only "Y" is
     * true, and "y", "N", empty or null are false.
     */
    public boolean isReturnCommentCheckYn() {
        if (StringUtils.isNotEmpty(returnCommentCheckYn)) {
            return returnCommentCheckYn.equals("Y");
        }
        return false;
    }

    public void setReturnCommentCheckYn(String returnCommentCheckYn) {
        this.returnCommentCheckYn = returnCommentCheckYn;
    }

    public String getInputCommentCheckYn() {
        return inputCommentCheckYn;
    }

    /**
     * Same exact-match rule again, for inputCommentCheckYn. A server sending lowercase "y" reads
     * as false here.
     */
    public boolean isInputCommentCheckYn() {
        if (StringUtils.isNotEmpty(inputCommentCheckYn)) {
            return inputCommentCheckYn.equals("Y");
        }
        return false;
    }

    public void setInputCommentCheckYn(String inputCommentCheckYn) {
        this.inputCommentCheckYn = inputCommentCheckYn;
    }

    public List<CommentMentionEmp> getMentionEmpList() {
        return mentionEmpList;
    }

    public void setMentionEmpList(List<CommentMentionEmp> mentionEmpList) {
        this.mentionEmpList = mentionEmpList;
    }

    public CommentNotiEvent getEvent() {
        return event;
    }

    public void setEvent(CommentNotiEvent event) {
        this.event = event;
    }

    public String getSpDocId() {
        return spDocId;
    }

    public void setSpDocId(String spDocId) {
        this.spDocId = spDocId;
    }

    public String getSpMigYn() {
        return spMigYn;
    }

    public void setSpMigYn(String spMigYn) {
        this.spMigYn = spMigYn;
    }

    public String getEmergencyFlag() {
        return emergencyFlag;
    }

    public void setEmergencyFlag(String emergencyFlag) {
        this.emergencyFlag = emergencyFlag;
    }

    public String getSecurityFlag() {
        return securityFlag;
    }

    public void setSecurityFlag(String securityFlag) {
        this.securityFlag = securityFlag;
    }

    public String getProxyFlag() {
        return proxyFlag;
    }

    public void setProxyFlag(String proxyFlag) {
        this.proxyFlag = proxyFlag;
    }

    public String getDelayFlag() {
        return delayFlag;
    }

    public void setDelayFlag(String delayFlag) {
        this.delayFlag = delayFlag;
    }

    public String getAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(String auditFlag) {
        this.auditFlag = auditFlag;
    }

    public String getMultiDocFlag() {
        return multiDocFlag;
    }

    public void setMultiDocFlag(String multiDocFlag) {
        this.multiDocFlag = multiDocFlag;
    }

    public String getRejectFlag() {
        return rejectFlag;
    }

    public void setRejectFlag(String rejectFlag) {
        this.rejectFlag = rejectFlag;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

	public void setReportCancelYN(String reportCancelYN) {
        this.reportCancelYN = reportCancelYN;
    }

    /**
     * Returns the stored value unchanged. Use isReportCancelYn for a boolean reading.
     */
    public String getReportCancelYN() {
        return reportCancelYN;
    }

    @JsonIgnore
    public boolean isReportCancelYn() {
        // Null gives false. Otherwise upper-casing makes "y" and "Y" both true, while "", "N" or
        // any other value gives false. No separate empty check is needed, because "" simply fails
        // the comparison.
        if(reportCancelYN== null) return false;
        return reportCancelYN.toUpperCase().equals("Y");
    }
}
