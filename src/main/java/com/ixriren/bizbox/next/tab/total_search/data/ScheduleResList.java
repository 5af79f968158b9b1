/*
 * Holds one resource reservation from the total search results and renders the list texts for it.
 * The title uses the request reason rather than the resource name, and the content is the remarks
 * text. The date line joins the formatted start and end. A ForDetail variant formats the same raw
 * start value through a different DisplayDateUtil method.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class ScheduleResList implements DefineViewElement {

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
     * 코드
     */
    private String resSeq;

    /**
     * 자원명
     */
    private String resName;

    /**
     * 요청사유
     */
    private String reqText;

    /**
     * 특기사항
     */
    private String descText;

    /**
     * 시작일자
     */
    private String startDate;

    /**
     * 종료일자
     */
    private String endDate;

    private String syncTime;

    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // The prefix comes from tsearch_list_type_schedule2 and the text after it is reqText, e.g.
        // "[<label>] Client visit"; resName is not part of the title.
        return "[" + context.getString(R.string.tsearch_list_type_schedule2) + "] " + getReqText();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        // Returns descText as is, so a reservation without remarks gives null content.
        return getDescText();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Start and end are formatted separately with the same pattern and joined by " ~ ".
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

    public String getResSeq() {
        return resSeq;
    }

    public void setResSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getReqText() {
        return reqText;
    }

    public void setReqText(String reqText) {
        this.reqText = reqText;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getStartDate(Context context) {
        // Reads the raw startDate with the kk-based pattern, in which hours run 1 to 24 in Java
        // date patterns.
        return DisplayDateUtil.getTSearchDisplayDate1(context, this.startDate, "yyyy-MM-dd kk:mm:ss");
    }

    /**
     * Public instance constant holding the same pattern that the list readers pass as a literal;
     * changing it affects only getStartDateForDetail.
     */
    public final String DATE_FORMAT_SCHEDULE_RES = "yyyy-MM-dd kk:mm:ss";

    @JsonIgnore
    public String getStartDateForDetail(Context context) {
        // Differs from getStartDate only in calling getTSearchDisplayDate3 instead of
        // getTSearchDisplayDate1; the raw startDate and the pattern are the same.
        return DisplayDateUtil.getTSearchDisplayDate3(context, this.startDate, DATE_FORMAT_SCHEDULE_RES);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate(Context context) {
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
     * @description 자원타입이다.
     */
    public static final String JOB_TYPE = "schedule-2";

    @Override
    public String toString() {
        // Dumps the raw fields, including the unformatted start and end dates.
        return "======== ScheduleResList ========" + "\npkSeq : " + this.pkSeq + "\njobType : " + this.jobType + "\ngroupSeq : "
                + this.groupSeq + "\npermList : " + this.permList + "\nresSeq : " + this.resSeq + "\nresName : " + this.resName
                + "\nreqText : " + this.reqText + "\ndescText : " + this.descText + "\nstartDate : " + this.startDate + "\nendDate : "
                + this.endDate + "\nsyncTime : " + this.syncTime + "\n========EndOfToString========";
    }
}
