/*
 * Holds one survey entry from the total search and adapts it to the result list through
 * DefineViewElement. Unlike the article entries it has no body text, so the list content is always
 * empty. Its date is a start-to-end range built from two raw date strings, each reformatted by
 * DisplayDateUtil. The title uses the board2 label followed by the entry's title.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class BoardSurveyList implements DefineViewElement {

    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    /**
     * Raw start and end dates as received; both are formatted only when the Context-taking getters
     * run.
     */
    private String startDate;
    private String endDate;
    private String catTitle;
    /**
     * Survey identifier; not used by the display methods.
     */
    private String surveyNo;
    private String artTitle;
    private String catType;
    private String artPassword;
    private String syncTime;

    /**
     * Job type for survey entries.
     */
    public static final String JOB_TYPE = "board-2";

    @JsonIgnore
    @Override
    public String getListTitle(Context context) {
        StringBuilder sb = new StringBuilder();
        // Produces '[label] title', e.g. label L and title T give '[L] T'.
        sb.append("[").append(context.getString(R.string.tsearch_list_type_board2)).append("] ").append(getArtTitle());
        return sb.toString();
    }

    @JsonIgnore
    @Override
    public String getListContent(Context context) {
        // Surveys carry no content field, so the list always gets an empty string here rather than
        // null.
        return "";
    }

    @JsonIgnore
    @Override
    public String getListDate(Context context) {
        // Joins the two formatted dates with ' ~ '; a null endDate formats to an empty string, so
        // the result then ends in ' ~ '.
        return getStartDate(context) + " ~ " + getEndDate(context);
    }

    @JsonIgnore
    @Override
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

    public String getStartDate(Context context) {
        // Both dates use the same input pattern, yyyy-MM-dd kk:mm:ss, where kk is
        // SimpleDateFormat's 1-24 hour field.
        return DisplayDateUtil.getTSearchDisplayDate1(context, startDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, endDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public String getSurveyNo() {
        return surveyNo;
    }

    public void setSurveyNo(String surveyNo) {
        this.surveyNo = surveyNo;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public String getArtPassword() {
        return artPassword;
    }

    public void setArtPassword(String artPassword) {
        this.artPassword = artPassword;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Debug dump of each field as stored, with both dates unformatted.
        StringBuilder sb = new StringBuilder();
        sb.append("======== BoardSurveyList ========\n");
        sb.append("pkSeq : ").append(pkSeq).append("\n");
        sb.append("jobType : ").append(jobType).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("permList : ").append(permList).append("\n");
        sb.append("startDate : ").append(startDate).append("\n");
        sb.append("endDate : ").append(endDate).append("\n");
        sb.append("catTitle : ").append(catTitle).append("\n");
        sb.append("surveyNo : ").append(surveyNo).append("\n");
        sb.append("artTitle : ").append(artTitle).append("\n");
        sb.append("catType : ").append(catType).append("\n");
        sb.append("artPassword : ").append(artPassword).append("\n");
        sb.append("syncTime : ").append(syncTime).append("\n");
        sb.append("========EndOfToString========");

        return sb.toString();
    }
}
