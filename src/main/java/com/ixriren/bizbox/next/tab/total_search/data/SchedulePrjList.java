/*
 * Holds one schedule or project item from the total search results and renders its list title,
 * content and date range. The title prefix is chosen from gbnCode, which sorts the item into
 * department, personal, project, project work, project to-do or company schedule. The content is
 * the raw contents, and the date line joins the formatted start and end. Start and end are stored
 * as raw strings and formatted through DisplayDateUtil only when read.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Only the list title depends on gbnCode; the other list texts ignore it.
 */
public class SchedulePrjList implements DefineViewElement {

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
     * 일정마스터 Seq
     */
    private String schmSeq;

    /**
     * 일정키
     */
    private String schSeq;

    /**
     * 구분
     */
    private String gbnCode;

    /**
     * 일정(또는 업무) 제목
     */
    private String schTitle;

    /**
     * 일정(업무) 내용
     */
    private String contents;

    /**
     * 시작일자
     */
    private String startDate;

    /**
     * 종료일자
     */
    private String endDate;

    /**
     * Raw sync timestamp, returned unchanged by getListSyncTime.
     */
    private String syncTime;

    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Starts from the generic schedule label, so a null or unrecognised gbnCode still yields a
        // prefix.
        String type = context.getString(R.string.tsearch_list_type_schedule1);// default
        // Codes are matched exactly and case-sensitively; "D" and "M" share one label, and so do
        // "G" and "E". Example: gbnCode "W" gives "[<project work label>] " followed by schTitle,
        // while "w" keeps the default label.
        if (getGbnCode() != null) {
            if (getGbnCode().equals("D") || getGbnCode().equals("M")) { // 부서일정
                type = context.getString(R.string.schedule_type_department);
            } else if (getGbnCode().equals("G") || getGbnCode().equals("E")) { // 개인일정
                type = context.getString(R.string.schedule_type_personal);
            } else if (getGbnCode().equals("P")) { // 프로젝트
                type = context.getString(R.string.schedule_type_project);
            } else if (getGbnCode().equals("W")) {// 프로젝트 업무
                type = context.getString(R.string.schedule_type_project_work);
            } else if (getGbnCode().equals("J")) {// 프로젝트 할일
                type = context.getString(R.string.schedule_type_project_todo);
            } else if (getGbnCode().equals("S")) {// 회사일정
                type = context.getString(R.string.tsearch_list_schedule_type_s);
            }
        }
        return "[" + type + "] " + getSchTitle();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        // Returns contents as is, so the content text is null when no contents were set.
        return getContents();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Joins the two formatted dates with " ~ ", e.g. "<start> ~ <end>"; both ends go through
        // the same pattern.
        return getStartDate(context) + " ~ " + getEndDate(context);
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

    public String getSchmSeq() {
        return schmSeq;
    }

    public void setSchmSeq(String schmSeq) {
        this.schmSeq = schmSeq;
    }

    public String getSchSeq() {
        return schSeq;
    }

    public void setSchSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    public String getGbnCode() {
        return gbnCode;
    }

    public void setGbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public String getSchTitle() {
        return schTitle;
    }

    public void setSchTitle(String schTitle) {
        this.schTitle = schTitle;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getStartDate(Context context) {
        // Passes the raw startDate together with a full date-time pattern whose kk field is, in
        // Java date patterns, the hour numbered 1 to 24; the list shows whatever DisplayDateUtil
        // returns.
        return DisplayDateUtil.getTSearchDisplayDate1(context, this.startDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate(Context context) {
        // Uses the same pattern as the start date, so both ends of the range are formatted alike.
        return DisplayDateUtil.getTSearchDisplayDate1(context, this.endDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * 
     * @description 일정(프로젝트) 타입이다.
     */
    public static final String JOB_TYPE = "schedule-1";

    @Override
    public String toString() {
        // Prints start and end raw, unlike the formatted list date.
        return "======== SchedulePrjList ========" + "\npkSeq : " + this.pkSeq + "\njobType : " + this.jobType + "\ngroupSeq : "
                + this.groupSeq + "\npermList : " + this.permList + "\nschmSeq : " + this.schmSeq + "\nschSeq : " + this.schSeq
                + "\ngbnCode : " + this.gbnCode + "\nschTitle : " + this.schTitle + "\ncontents : " + this.contents + "\nstartDate : "
                + this.startDate + "\nendDate : " + this.endDate + "\nsyncTime : " + this.syncTime + "\n========EndOfToString========";
    }

}
