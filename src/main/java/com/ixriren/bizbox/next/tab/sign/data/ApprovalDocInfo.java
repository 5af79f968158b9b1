/*
 * Holds one approval document row as read from and written to JSON, with every serialized property
 * name fixed by @JsonProperty on its accessors. Beyond plain accessors, getMigYn converts a Y/N
 * flag to 1/0 in place. getDispSendDate turns displayDt, or createdDt when displayDt is empty,
 * into display text. It parses the server timestamp once into a cached Calendar and picks one of
 * two string-resource patterns depending on whether the year matches the caller's today. Both the
 * in-place migYn rewrite and the cache mean an early successful read fixes what later reads
 * return. isCheckItem carries selection state that never reaches JSON.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ApprovalDocInfo {
    private String docId;           // 문서 ID
    private String compSeq;         // 회사SEQ
    private String deptSeq;          // 부서SEQ
    private String empSeq;          // 사원번호
    private String docSts;          // 문서 결재 상태
    private String docStsName;           // 문서상태명
    private String repDt;           // 진행상태 날자
    private String createdDt;       // 기안 올린 날자
    private String lineName;        // 결재자 정보
    private String docTitle;        // 문서 제목
    private String formName;        // 서식 명
    private String deptName;        // 기안자 부서
    private String empName;         // 기안자
    private String dutyName;
    private String positionName;
    private int commentCnt;         // 결재 댓글 Cnt
    private int attachCnt;          // 첨부파일 Cnt
    private BOOLEAN readYN; //읽음여부
    private BOOLEAN operYN;
    private BOOLEAN appYN;
    private String actId;
    private String docLineSeq;
    /**
     * Defaults to Y. Jackson only replaces it when the JSON carries docPwdYN, and an explicit null
     * there sets null.
     */
    private BOOLEAN docPwdYN = BOOLEAN.Y;
    private String menuId;
    /**
     * Raw value as received. getMigYn rewrites this field on read.
     */
    private String migYn;

    private String emergencyFlag;
    private String securityFlag;
    private String proxyFlag;
    private String delayFlag;
    private String auditFlag;
    private String multiDocFlag;
    private String rejectFlag;

    private String spDocId;
    private String spMigYn;

    private String displayDt; //displayDt 우선 표시, 없으면 createdDt로 처리.

    //기타
    private boolean isCheckItem;


    /**
     * Cache of the parsed send date. The first successful getDispSendDate call fills it and later
     * calls reuse it. It has no accessor, so Jackson neither reads nor writes it.
     */
    private Calendar sendDateCalendar;

    /**
     * Fourteen-character server timestamp with no separators: four-digit year, then two digits
     * each for month, day, 24-hour hour, minute and second.
     */
    private final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmmss";

    /**
     * Needed by Jackson, which creates the instance first and then fills it through the annotated
     * setters.
     */
    public ApprovalDocInfo() {
    }

    /**
     * Sets only these three identifiers. All other fields keep their defaults: null, 0, false, and
     * docPwdYN = Y.
     */
    public ApprovalDocInfo(String menuId, String docId, String migYn) {
        this.menuId = menuId;
        this.docId = docId;
        this.migYn = migYn;
    }

    @JsonProperty("docId")
    public String getDocId() {
        return docId;
    }

    @JsonProperty("docId")
    public void setDocId(String docId) {
        this.docId = docId;
    }

    @JsonProperty("compSeq")
    public String getCompSeq() {
        return compSeq;
    }

    @JsonProperty("compSeq")
    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    @JsonProperty("deptSeq")
    public String getDeptSeq() {
        return deptSeq;
    }

    @JsonProperty("deptSeq")
    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    @JsonProperty("empSeq")
    public String getEmpSeq() {
        return empSeq;
    }

    @JsonProperty("empSeq")
    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    @JsonProperty("docSts")
    public String getDocSts() {
        return docSts;
    }

    @JsonProperty("docSts")
    public void setDocSts(String docSts) {
        this.docSts = docSts;
    }

    @JsonProperty("docStsName")
    public String getDocStsName() {
        return docStsName;
    }

    @JsonProperty("docStsName")
    public void setDocStsName(String docStsName) {
        this.docStsName = docStsName;
    }

    @JsonProperty("repDt")
    public String getRepDt() {
        return repDt;
    }

    @JsonProperty("repDt")
    public void setRepDt(String repDt) {
        this.repDt = repDt;
    }

    @JsonProperty("createdDt")
    public String getCreatedDt() {
        return createdDt;
    }

    @JsonProperty("createdDt")
    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    @JsonProperty("docTitle")
    public String getDocTitle() {
        return docTitle;
    }

    @JsonProperty("docTitle")
    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    @JsonProperty("formName")
    public String getFormName() {
        return formName;
    }

    @JsonProperty("formName")
    public void setFormName(String formName) {
        this.formName = formName;
    }

    @JsonProperty("deptName")
    public String getDeptName() {
        return deptName;
    }

    @JsonProperty("deptName")
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    @JsonProperty("empName")
    public String getEmpName() {
        return empName;
    }

    @JsonProperty("empName")
    public void setEmpName(String empName) {
        this.empName = empName;
    }

    @JsonProperty("dutyName")
    public String getDutyName() {
        return dutyName;
    }

    @JsonProperty("dutyName")
    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    @JsonProperty("positionName")
    public String getPositionName() {
        return positionName;
    }

    @JsonProperty("positionName")
    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    @JsonProperty("commentCnt")
    public int getCommentCnt() {
        return commentCnt;
    }

    @JsonProperty("commentCnt")
    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    @JsonProperty("attachCnt")
    public int getAttachCnt() {
        return attachCnt;
    }

    @JsonProperty("attachCnt")
    public void setAttachCnt(int attachCnt) {
        this.attachCnt = attachCnt;
    }

    @JsonProperty("readYN")
    public BOOLEAN getReadYN() {
        return readYN;
    }

    @JsonProperty("readYN")
    public void setReadYN(BOOLEAN readYN) {
        this.readYN = readYN;
    }

    @JsonProperty("operYN")
    public BOOLEAN getOperYN() {
        return operYN;
    }

    @JsonProperty("operYN")
    public void setOperYN(BOOLEAN operYN) {
        this.operYN = operYN;
    }

    @JsonProperty("appYN")
    public BOOLEAN getAppYN() {
        return appYN;
    }

    @JsonProperty("appYN")
    public void setAppYN(BOOLEAN appYN) {
        this.appYN = appYN;
    }

    @JsonProperty("lineName")
    public String getLineName() {
        return lineName;
    }

    @JsonProperty("lineName")
    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    @JsonProperty("actId")
    public String getActId() {
        return actId;
    }

    @JsonProperty("actId")
    public void setActId(String actId) {
        this.actId = actId;
    }

    @JsonProperty("docLineSeq")
    public String getDocLineSeq() {
        return docLineSeq;
    }

    @JsonProperty("docLineSeq")
    public void setDocLineSeq(String docLineSeq) {
        this.docLineSeq = docLineSeq;
    }

    @JsonProperty("docPwdYN")
    public BOOLEAN getDocPwdYN() {
        return docPwdYN;
    }

    @JsonProperty("docPwdYN")
    public void setDocPwdYN(BOOLEAN docPwdYN) {
        this.docPwdYN = docPwdYN;
    }

    @JsonProperty("menuId")
    public String getMenuId() {
        return menuId;
    }

    @JsonProperty("menuId")
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }


    // Y/N is normalized to 1/0; empty means "0"
    @JsonProperty("migYn")
    public String getMigYn() {
        // Null or empty returns "0" without touching the field, so migYn itself stays null or
        // empty.
        if(migYn == null || migYn.length() == 0)
            return "0";

        // The conversion writes back into migYn, so after the first read the field holds "1" or
        // "0". For example, "y" becomes "1" and stays "1". Any value other than Y or N in either
        // case, such as "1" or "X", passes through unchanged. Because this getter is the
        // serialized property, JSON output carries the converted value.
        if(migYn.toUpperCase().equals("Y")) {
            migYn = "1";
        } else if(migYn.toUpperCase().equals("N")){
            migYn = "0";
        }
        return migYn;
    }

    @JsonProperty("migYn")
    public void setMigYn(String migYn) {
        this.migYn = migYn;
    }

    @JsonProperty("emergencyFlag")
    public String getEmergencyFlag() {
        return emergencyFlag;
    }

    @JsonProperty("emergencyFlag")
    public void setEmergencyFlag(String emergencyFlag) {
        this.emergencyFlag = emergencyFlag;
    }

    @JsonProperty("securityFlag")
    public String getSecurityFlag() {
        return securityFlag;
    }

    @JsonProperty("securityFlag")
    public void setSecurityFlag(String securityFlag) {
        this.securityFlag = securityFlag;
    }

    @JsonProperty("proxyFlag")
    public String getProxyFlag() {
        return proxyFlag;
    }

    @JsonProperty("proxyFlag")
    public void setProxyFlag(String proxyFlag) {
        this.proxyFlag = proxyFlag;
    }

    @JsonProperty("delayFlag")
    public String getDelayFlag() {
        return delayFlag;
    }

    @JsonProperty("delayFlag")
    public void setDelayFlag(String delayFlag) {
        this.delayFlag = delayFlag;
    }

    @JsonProperty("auditFlag")
    public String getAuditFlag() {
        return auditFlag;
    }

    @JsonProperty("auditFlag")
    public void setAuditFlag(String auditFlag) {
        this.auditFlag = auditFlag;
    }

    @JsonProperty("multiDocFlag")
    public String getMultiDocFlag() {
        return multiDocFlag;
    }

    @JsonProperty("multiDocFlag")
    public void setMultiDocFlag(String multiDocFlag) {
        this.multiDocFlag = multiDocFlag;
    }

    @JsonProperty("rejectFlag")
    public String getRejectFlag() {
        return rejectFlag;
    }

    @JsonProperty("rejectFlag")
    public void setRejectFlag(String rejectFlag) {
        this.rejectFlag = rejectFlag;
    }

    @JsonIgnore
    public String getDispSendDate(Context context, Calendar todayCalendar){
        // A null todayCalendar returns null before any parsing, leaving the cache untouched.
        if(todayCalendar == null)
            return null;

        String date;
        if(StringUtils.isEmpty(getDisplayDt())) {
            date = getCreatedDt();
        } else {
            date = getDisplayDt();
        }
        // The chosen string is parsed only while no calendar is cached. After a successful parse,
        // later changes to displayDt or createdDt no longer affect the output, because the cached
        // sendDateCalendar is reused as is.
        if(sendDateCalendar == null) {
            SimpleDateFormat serverDateFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
            // With no usable date, the raw value is returned unchanged and the cache stays empty.
            // A later call can then parse once a date has been set.
            if(StringUtils.isEmpty(date))
                return date;
            sendDateCalendar = Calendar.getInstance();
            try {
                // Null or empty dates return above, so only a malformed value reaches the
                // catch below.
                sendDateCalendar.setTime(serverDateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                // Clearing the cache keeps a Calendar that still holds the current time from
                // getInstance() from being formatted later. The next call then retries the parse
                // instead.
                sendDateCalendar = null;
                return date;
            }
        }

        // a different year than today uses the first format, otherwise the second
        if(todayCalendar.get(Calendar.YEAR) != sendDateCalendar.get(Calendar.YEAR)) {
            // Only the YEAR fields are compared, so a date from the last days of the previous year
            // still takes the first pattern even when it was yesterday. Both patterns are read
            // from string resources through the given context, which must therefore be non-null
            // here.
            return (String) DateFormat.format(context.getString(R.string.sign_list_date1), sendDateCalendar);
        } else {
            return (String) DateFormat.format(context.getString(R.string.sign_list_date2), sendDateCalendar);
        }

    }

    @JsonIgnore
    public boolean isCheckItem() {
        return isCheckItem;
    }

    @JsonIgnore
    public void setCheckItem(boolean checkItem) {
        isCheckItem = checkItem;
    }

    @JsonProperty("spDocId")
    public String getSpDocId() {
        return spDocId;
    }

    @JsonProperty("spDocId")
    public void setSpDocId(String spDocId) {
        this.spDocId = spDocId;
    }

    /**
     * Read by getDispSendDate ahead of createdDt, but only before the send date has been cached.
     */
    @JsonProperty("displayDt")
    public String getDisplayDt() {
        return displayDt;
    }

    @JsonProperty("displayDt")
    public void setDisplayDt(String displayDt) {
        this.displayDt = displayDt;
    }

    /**
     * Stored and returned untouched, unlike migYn, which getMigYn converts.
     */
    @JsonProperty("spMigYn")
    public String getSpMigYn() {
        return spMigYn;
    }

    @JsonProperty("spMigYn")
    public void setSpMigYn(String spMigYn) {
        this.spMigYn = spMigYn;
    }
}
