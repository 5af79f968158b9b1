/*
 * Holds the full detail of one report document as bound by Jackson: the applicant and target
 * employee, title, HTML and editable body, referrers, attachments, two kinds of comment lists,
 * attendance data and embedded-document settings. Most fields keep the raw strings from JSON.
 * @JsonIgnore helpers derive typed values from them on each call: Y/N flags become booleans, the
 * type and state codes become ReportType and ReportStatusType, and date strings become epoch
 * milliseconds through StringUtils.toCalendar.
 */
package com.ixriren.bizbox.next.tab.report.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <pre>
 * [설 명]
 * 전자결재문서 상세 정보
 * </pre>
 */
public class ReportDetailInfo {

    /** 전자결재 결과 Seq */
    private String reportSeq;

    /** 타입 */
    private String type;


    /** 결재 상태 */
    private String state;


    /** 읽음 일시 */
    private String readDate;

    /** 결재 완료 일자 */
    private String reportDate;

    /** 신청자 회사 일련번호 */
    private String compSeq;

    /** 신청자 일련번호 */
    private String empSeq;

    /** 신청자 성명 */
    private String empName;
    
    /** 대상 회사 일련번호 */
    private String targetCompSeq;
    
    /** 대상자 일련번호 */
    private String targetEmpSeq;
    
    /** 대상자 성명 */
    private String targetEmpName;

    /** 제목 */
    private String title;

    /** 공개 여부 */
    private String openYn;

    /** 수신확인 여부 */
    private String readYn;

    /** 삭제 여부 */
    private String delYn;

    /** 본문 스트링 */
    private String contentsHtml;

    /** 편집 용 본문 리스트 */
    private ArrayList<ReportEditCotentInfo> contentsList;

    /** refererList 리스트 */
    private ArrayList<ReportReferListInfo> refererList;

    /** 첨부파일 정보 리스트 */
    private ArrayList<AttFileInfo> fileList;

    /** 코멘트 정보 리스트 */
    private ArrayList<ReportCommentListInfo> commentList;

    /** yes */
    private final String YES = "Y";
    /** no */
    private final String NO = "N";

    /** 근태일자 yyyyMMdd */
    private String attendDate;

    /** 기준일자의 근태조회 결과 */
    private ReportWorkingTimeInfo attendInfo;

    /** 원오피스 내장 문서함여부 */
    private String onefficeYn;

    /** 원오피스 결재문서 URL */
    private String onefficeReportUrl;


    /** 신규 보고함 댓글 정보 */
    private List<CommentDataItem> newCommentList;

    /** action별 이벤트 할 대상 정보*/
    private CommentNotiEvent event;

    /** 멘션정보*/
    private List<CommentMentionEmp> mentionEmpList;

    /** 보고함 댓글 수 */
    private String commentCnt;

    @JsonProperty("reportSeq")
    public String getReportSeq() {
        return reportSeq;
    }

    @JsonProperty("reportSeq")
    public void setReportSeq(String reportSeq) {
        this.reportSeq = reportSeq;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonIgnore
    public ReportType getTypeName() {
        return ReportType.stringToReportType(type);
    }

    @JsonProperty("state")
    public String getState() {
        return state;
    }

    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Same pattern as getTypeName: ReportStatusType converts the state code string on each call,
     * and the enum is never stored.
     */
    @JsonIgnore
    public ReportStatusType getStateName() {
        return ReportStatusType.stringToReportStatusType(state);
    }

    /**
     * Raw timestamp text in the yyyyMMddHHmmss form that getLongReadDate parses; the setter stores
     * it unchecked.
     */
    @JsonProperty("readDate")
    public String getReadDate() {
        return readDate;
    }

    @JsonProperty("readDate")
    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    /**
     * Returns 0 for null, empty or unparseable text. The pattern uses "HH", which is the 24-hour
     * field, e.g. "20240105143000" is parsed with hour 14 under that field.
     */
    @JsonIgnore
    public long getLongReadDate() {
        if (readDate == null || readDate.length() == 0) {
            return 0L;
        }

        Calendar calendar = StringUtils.toCalendar("yyyyMMddHHmmss", readDate);

        long result = 0L;
        // A null Calendar is the only sign of a failed parse here; nothing is caught, so any
        // exception from toCalendar reaches the caller.
        if (calendar != null) {
            result = calendar.getTimeInMillis();
        }

        return result;
    }

    /**
     * Completion date text in the yyyyMMdd form that getLongReportDate parses; stored unchecked.
     */
    @JsonProperty("reportDate")
    public String getReportDate() {
        return reportDate;
    }

    @JsonProperty("reportDate")
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * Uses the date-only pattern "yyyyMMdd" (eight digits: year, month, day) instead of the
     * 14-digit one in getLongReadDate. Null or empty text returns 0 before parsing, and a null
     * Calendar also leaves 0, so 0 stands for both missing and unreadable dates.
     */
    @JsonIgnore
    public long getLongReportDate() {
        if (reportDate == null || reportDate.length() == 0) {
            return 0L;
        }

        Calendar calendar = StringUtils.toCalendar("yyyyMMdd", reportDate);

        long result = 0L;
        if (calendar != null) {
            result = calendar.getTimeInMillis();
        }

        return result;
    }

    @JsonProperty("compSeq")
    public String getCompSeq() {
        return compSeq;
    }

    @JsonProperty("compSeq")
    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    @JsonProperty("empSeq")
    public String getEmpSeq() {
        return empSeq;
    }

    @JsonProperty("empSeq")
    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    @JsonProperty("empName")
    public String getEmpName() {
        return empName;
    }

    @JsonProperty("empName")
    public void setEmpName(String empName) {
        this.empName = empName;
    }
    
    /**
     * The target company, employee and name form a second person beside compSeq, empSeq and
     * empName; each is bound to its own key and set independently.
     */
    @JsonProperty("targetCompSeq")
    public String getTargetCompSeq() {
        return targetCompSeq;
    }

    @JsonProperty("targetCompSeq")
    public void setTargetCompSeq(String targetCompSeq) {
        this.targetCompSeq = targetCompSeq;
    }
    
    @JsonProperty("targetEmpSeq")
    public String getTargetEmpSeq() {
        return targetEmpSeq;
    }

    @JsonProperty("targetEmpSeq")
    public void setTargetEmpSeq(String targetEmpSeq) {
        this.targetEmpSeq = targetEmpSeq;
    }
    
    @JsonProperty("targetEmpName")
    public String getTargetEmpName() {
        return targetEmpName;
    }

    @JsonProperty("targetEmpName")
    public void setTargetEmpName(String targetEmpName) {
        this.targetEmpName = targetEmpName;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Compares case-sensitively against "Y", so "y" reads as not open; isRead and isDel below
     * follow the same rule.
     */
    @JsonIgnore
    public boolean isOpen() {
        return YES.equals(openYn);
    }

    @JsonProperty("openYn")
    public String getOpenYn() {
        return openYn;
    }

    @JsonProperty("openYn")
    public void setOpenYn(String openYn) {
        this.openYn = openYn;
    }

    @JsonIgnore
    public boolean isRead() {
        return YES.equals(readYn);
    }

    @JsonProperty("readYn")
    public String getReadYn() {
        return readYn;
    }

    @JsonProperty("readYn")
    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    @JsonIgnore
    public boolean isDel() {
        return YES.equals(delYn);
    }

    @JsonProperty("delYn")
    public String getDelYn() {
        return delYn;
    }

    @JsonProperty("delYn")
    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }

    @JsonProperty("contentsHtml")
    public String getContentsHtml() {
        return contentsHtml;
    }

    @JsonProperty("contentsHtml")
    public void setContentsHtml(String contentsHtml) {
        this.contentsHtml = contentsHtml;
    }

    /**
     * Body as editable parts, kept alongside contentsHtml; the two are set independently, and
     * nothing here keeps them in step.
     */
    @JsonProperty("contentsList")
    public ArrayList<ReportEditCotentInfo> getContentsList() {
        return contentsList;
    }

    @JsonProperty("contentsList")
    public void setContentsList(ArrayList<ReportEditCotentInfo> contentsList) {
        this.contentsList = contentsList;
    }

    /**
     * Referrer entries as ReportReferListInfo items under the key "refererList", spelled as it
     * stands.
     */
    @JsonProperty("refererList")
    public ArrayList<ReportReferListInfo> getRefererList() {
        return refererList;
    }

    @JsonProperty("refererList")
    public void setRefererList(ArrayList<ReportReferListInfo> refererList) {
        this.refererList = refererList;
    }

    /**
     * Attachment list; it is null when the key was absent, because no default list is created.
     */
    @JsonProperty("fileList")
    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    @JsonProperty("fileList")
    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * Comments as ReportCommentListInfo items under "commentList"; newCommentList below is a
     * separate key holding CommentDataItem objects, and neither list is derived from the other.
     */
    @JsonProperty("commentList")
    public ArrayList<ReportCommentListInfo> getCommentList() {
        return commentList;
    }

    @JsonProperty("commentList")
    public void setCommentList(ArrayList<ReportCommentListInfo> commentList) {
        this.commentList = commentList;
    }


    @JsonProperty("attendDate")
    public String getAttendDate() {
        return attendDate;
    }

    @JsonProperty("attendDate")
    public void setAttendDate(String attendDate) {
        this.attendDate = attendDate;
    }

    /**
     * Attendance result for the day in attendDate, read as a nested ReportWorkingTimeInfo object.
     */
    @JsonProperty("attendInfo")
    public ReportWorkingTimeInfo getAttendInfo() {
        return attendInfo;
    }

    @JsonProperty("attendInfo")
    public void setAttendInfo(ReportWorkingTimeInfo attendInfo) {
        this.attendInfo = attendInfo;
    }

    /**
     * Unlike isOpen and isRead, this upper-cases the value first, so both "y" and "Y" give true.
     * Null gives false without calling toUpperCase, which uses the default locale.
     */
    @JsonIgnore
    public boolean isOnefficeYn() {
        String value = getOnefficeYn();

        if(value == null) {
            return false;
        } else {
            if(value.toUpperCase().equals(YES)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Raw flag string; isOnefficeYn is the case-insensitive reading of it.
     */
    @JsonProperty("onefficeYn")
    public String getOnefficeYn() {
        return onefficeYn;
    }

    @JsonProperty("onefficeYn")
    public void setOnefficeYn(String onefficeYn) {
        this.onefficeYn = onefficeYn;
    }

    /**
     * URL text stored as received; nothing here checks it against isOnefficeYn.
     */
    @JsonProperty("onefficeReportUrl")
    public String getOnefficeReportUrl() {
        return onefficeReportUrl;
    }

    @JsonProperty("onefficeReportUrl")
    public void setOnefficeReportUrl(String onefficeReportUrl) {
        this.onefficeReportUrl = onefficeReportUrl;
    }

    @JsonProperty("newCommentList")
    public List<CommentDataItem> getNewCommentList() {
        return newCommentList;
    }

    @JsonProperty("newCommentList")
    public void setNewCommentList(List<CommentDataItem> newCommentList) {
        this.newCommentList = newCommentList;
    }

    /**
     * Mentioned employees as CommentMentionEmp items; like the other lists here, it is null when
     * the key is absent.
     */
    @JsonProperty("mentionEmpList")
    public List<CommentMentionEmp> getMentionEmpList() {
        return mentionEmpList;
    }

    @JsonProperty("mentionEmpList")
    public void setMentionEmpList(List<CommentMentionEmp> mentionEmpList) {
        this.mentionEmpList = mentionEmpList;
    }

    /**
     * Comment notification event data, passed through as a CommentNotiEvent with no processing
     * here.
     */
    @JsonProperty("event")
    public CommentNotiEvent getEvent() {
        return event;
    }

    @JsonProperty("event")
    public void setEvent(CommentNotiEvent event) {
        this.event = event;
    }

    /**
     * 보고함 댓글 수를 반환한다.
     */
    @JsonProperty("commentCnt")
    public String getCommentCnt() {
        // The count stays a string as received and is never parsed here; it is null if the JSON
        // had no commentCnt key.
        return commentCnt;
    }

    /**
     * 보고함 댓글 수를 설정한다.
     */
    @JsonProperty("commentCnt")
    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }
}
