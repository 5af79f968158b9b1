/*
 * Holds one daily work report row from the total search results and turns it into the texts the
 * search list shows. Setters fill the raw fields. The getList getters, marked @JsonIgnore so
 * Jackson does not treat them as data properties, combine those fields with localized labels taken
 * from the Context. getKind classifies the row against the current user's seq. The report date is
 * stored as a raw string and is formatted only when read through getReportDate.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Daily reports carry two text bodies: contents1 goes into the date line and contents2 goes into
 * the content line.
 */
public class ReportDailyList implements DefineViewElement {

    /**
     * 
     * @description pk
     */
    private String pkSeq;

    /**
     * 
     * @description 작업 type
     */
    private String jobType;

    /**
     * 
     * @description 조건절처리를 위한 분류
     */
    private String groupSeq;

    /**
     * 가지고 있는 권한 리스트.
     */
    private String permList;

    /**
     * 일일업무보고 Seq
     */
    private String reportSeq;

    /**
     * 제목
     */
    private String title;

    /**
     * 세부일정
     */
    private String contents1;

    /**
     * 주요업무
     */
    private String contents2;

    /**
     * 보고일
     */
    private String reportDate;

    /**
     * 작성:E, 완료:C
     */
    private String state;

    /**
     * 타입: 접수/발신/참조/전체:A
     */
    private String type;

    /**
     * 읽음확인 Y/N
     */
    private String readYn;

    /**
     * 작성자
     */
    private String createSeq;

    /**
     * 받는사람
     */
    private String targetEmpSeq;

    /**
     * 참조자
     */
    private String referer;

    /**
     * 공개여부
     */
    private String openYn;

    /**
     * Raw sync timestamp, handed out unchanged through getListSyncTime.
     */
    private String syncTime;

    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Builds the title as the bracketed type label followed by the title, e.g. "[<label>]
        // Weekly sync"; string concatenation renders a null title as the text null.
        return "[" + context.getString(R.string.tsearch_list_type_report1) + "] " + getTitle();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        // Pairs the work label with contents2, giving "<work label> : <contents2>".
        return context.getString(R.string.tsearch_list_report_work) + " : " + getContents2();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Produces two lines joined by a newline: first the report date formatted through
        // getReportDate, then the schedule label followed by contents1.
        return context.getString(R.string.tsearch_list_report_date) + " : " + getReportDate(context) + "\n"
                + context.getString(R.string.tsearch_list_report_schedule) + " : " + getContents1();
    }

    @Override
    @JsonIgnore
    public String getListSyncTime() {
        return getSyncTime();
    }

    public String getPkSeq() {
        return pkSeq;
    }

    public void setPkSeq(String pkSeq) {
        this.pkSeq = pkSeq;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
    }

    public String getPermList() {
        return permList;
    }

    public void setPermList(String permList) {
        this.permList = permList;
    }

    public String getReportSeq() {
        return reportSeq;
    }

    public void setReportSeq(String reportSeq) {
        this.reportSeq = reportSeq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents1() {
        return contents1;
    }

    public void setContents1(String contents1) {
        this.contents1 = contents1;
    }

    public String getContents2() {
        return contents2;
    }

    public void setContents2(String contents2) {
        this.contents2 = contents2;
    }

    public String getReportDate(Context context) {
        // Formatting is left to DisplayDateUtil, which receives the raw stored string and the
        // pattern yyyyMMdd; the field itself is never changed, so toString still prints it as
        // received.
        return DisplayDateUtil.getTSearchDisplayDate1(context, this.reportDate, "yyyyMMdd");
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReadYn() {
        return readYn;
    }

    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    public String getCreateSeq() {
        return createSeq;
    }

    public void setCreateSeq(String createSeq) {
        this.createSeq = createSeq;
    }

    public String getTargetEmpSeq() {
        return targetEmpSeq;
    }

    public void setTargetEmpSeq(String targetEmpSeq) {
        this.targetEmpSeq = targetEmpSeq;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getOpenYn() {
        return openYn;
    }

    public void setOpenYn(String openYn) {
        this.openYn = openYn;
    }

    @JsonIgnore
    public String getKind(String userSeq) {
        // The checks run in order and the first hit wins, so a user who is both creator and
        // recipient gets the send type. Each equals is called on the field, so createSeq must be
        // set, targetEmpSeq must be set whenever the user is not the creator, and openYn must be
        // set whenever the user is neither.
        if (this.createSeq.equals(userSeq)) {
            return ReportBoxType.SEND_TYPE.getValue();// 발신
        } else if (this.targetEmpSeq.equals(userSeq)) {
            return ReportBoxType.RECV_TYPE.getValue();// 수신
        } else if (this.openYn.equals("Y")) {
            return ReportBoxType.PUBLIC_TYPE.getValue();// 공개
        } else {
            return ReportBoxType.REFERENCE_TYPE.getValue();// 참조
        }
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * 
     * @description 일일업무보고 타입이다.
     */
    public static final String JOB_TYPE = "report-1";

    @Override
    public String toString() {
        // Dumps every field as a label and its raw value, one per line, with reportDate left
        // unformatted.
        return "======== ReportDailyList ========" + "\npkSeq : " + this.pkSeq + "\njobType : " + this.jobType + "\ngroupSeq : "
                + this.groupSeq + "\npermList : " + this.permList + "\nreportSeq : " + this.reportSeq + "\ntitle : " + this.title
                + "\ncontents1 : " + this.contents1 + "\ncontents2 : " + this.contents2 + "\nreportDate : " + this.reportDate + "\nstate : "
                + this.state + "\ntype : " + this.type + "\nreadYn : " + this.readYn + "\ncreateSeq : " + this.createSeq + "\ntargetEmpSeq : "
                + this.targetEmpSeq + "\nreferer : " + this.referer + "\nopenYn : " + this.openYn + "\nsyncTime : " + this.syncTime
                + "\n========EndOfToString========";
    }
}
