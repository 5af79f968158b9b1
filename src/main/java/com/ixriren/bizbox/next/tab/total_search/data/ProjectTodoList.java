/*
 * Holds one to-do hit from the total search results and formats it for the list view through
 * DefineViewElement. The title prefixes the job name with a localized to-do label, the content is
 * jobDetail, and the date line joins the start and end dates with a tilde. Both dates are stored
 * raw and formatted on demand through DisplayDateUtil with the yyyyMMdd pattern, so their getters
 * take a Context and Jackson binds them through the setters only. prjSeq, workSeq and jobSeq are
 * carried as keys alongside the hit but none of the list methods read them. toString dumps every
 * raw field between banner lines.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class ProjectTodoList implements DefineViewElement {

    public static final String JOB_TYPE = "project-3";

    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String prjSeq;
    private String workSeq;
    private String jobSeq;
    private String jobName;
    private String jobSdDate;
    private String jobEdDate;
    private String jobDetail;
    private String syncTime;

    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Uses the to-do label rather than the project or work label, so the bracket is what tells
        // these three project hit types apart in the list. Example: job Review gives "[<to-do
        // label>] Review".
        return "[" + context.getString(R.string.tsearch_list_type_project3) + "] " + getJobName();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        return getJobDetail();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Each end is formatted on its own, so raw start S and end E become "<formatted S> ~
        // <formatted E>", with the tilde always between them.
        return getJobSdDate(context) + " ~ " + getJobEdDate(context);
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

    public String getPrjSeq() {
        return prjSeq;
    }

    public void setPrjSeq(String prjSeq) {
        this.prjSeq = prjSeq;
    }

    public String getWorkSeq() {
        return workSeq;
    }

    public void setWorkSeq(String workSeq) {
        this.workSeq = workSeq;
    }

    public String getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(String jobSeq) {
        this.jobSeq = jobSeq;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * Needs a Context, so Jackson treats only setJobSdDate as the property accessor; the raw
     * string is never returned unformatted except through toString. The yyyyMMdd pattern matches
     * the other project types, not the date-and-time one used for notes.
     */
    public String getJobSdDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, jobSdDate, "yyyyMMdd");
    }

    public void setJobSdDate(String jobSdDate) {
        this.jobSdDate = jobSdDate;
    }

    /**
     * Same handling as the start date, with the same pattern, so both ends of the range are
     * rendered alike.
     */
    public String getJobEdDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, jobEdDate, "yyyyMMdd");
    }

    public void setJobEdDate(String jobEdDate) {
        this.jobEdDate = jobEdDate;
    }

    public String getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Prints raw fields, so the dates show in stored form and any null field prints as null.
        StringBuilder sb = new StringBuilder();

        sb.append("======== ProjectTodoList ========\n");

        sb.append("pkSeq : ").append(pkSeq).append("\n");
        sb.append("jobType : ").append(jobType).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("permList : ").append(permList).append("\n");
        sb.append("prjSeq : ").append(prjSeq).append("\n");
        sb.append("workSeq : ").append(workSeq).append("\n");
        sb.append("jobSeq : ").append(jobSeq).append("\n");
        sb.append("jobName : ").append(jobName).append("\n");
        sb.append("jobSdDate : ").append(jobSdDate).append("\n");
        sb.append("jobEdDate : ").append(jobEdDate).append("\n");
        sb.append("jobDetail : ").append(jobDetail).append("\n");
        sb.append("syncTime : ").append(syncTime).append("\n");

        sb.append("========EndOfToString========");

        return sb.toString();
    }
}
