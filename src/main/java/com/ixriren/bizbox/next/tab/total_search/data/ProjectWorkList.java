/*
 * Holds one work hit from the total search results and formats it for the list view through
 * DefineViewElement. The title prefixes the work name with a localized work label, the content is
 * workContents, and the date line joins start and end dates with a tilde. Both dates are stored
 * raw and formatted on demand through DisplayDateUtil with the yyyyMMdd pattern, so their getters
 * take a Context and Jackson binds those fields through the setters only. prjSeq and workSeq are
 * carried as keys but not read by the list methods. toString dumps every raw field between banner
 * lines.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class ProjectWorkList implements DefineViewElement {

    public static final String JOB_TYPE = "project-2";

    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String prjSeq;
    private String workSeq;
    private String workSdDate;
    private String workEdDate;
    private String workContents;
    private String workName;
    private String syncTime;

    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Uses the work label, which separates these hits from project and to-do hits sharing the
        // same layout. Example: work Design gives "[<work label>] Design"; a null name is appended
        // as the text null.
        return "[" + context.getString(R.string.tsearch_list_type_project2) + "] " + getWorkName();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        return getWorkContents();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Each side is formatted independently, so raw start S and end E give "<formatted S> ~
        // <formatted E>", with the tilde present in every case.
        return getWorkSdDate(context) + " ~ " + getWorkEdDate(context);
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

    /**
     * Takes a Context, so Jackson does not see it as the workSdDate getter and binds the field
     * through the setter only; the unformatted value is exposed solely by toString.
     */
    public String getWorkSdDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, workSdDate, "yyyyMMdd");
    }

    public void setWorkSdDate(String workSdDate) {
        this.workSdDate = workSdDate;
    }

    /**
     * Mirrors the start date exactly, same pattern and same DisplayDateUtil call, so both ends of
     * the range match in format.
     */
    public String getWorkEdDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, workEdDate, "yyyyMMdd");
    }

    public void setWorkEdDate(String workEdDate) {
        this.workEdDate = workEdDate;
    }

    public String getWorkContents() {
        return workContents;
    }

    public void setWorkContents(String workContents) {
        this.workContents = workContents;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Prints raw fields, so both dates stay in stored form and null fields print as the text
        // null.
        StringBuilder sb = new StringBuilder();

        sb.append("======== ProjectWorkList ========\n");

        sb.append("pkSeq : ").append(pkSeq).append("\n");
        sb.append("jobType : ").append(jobType).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("permList : ").append(permList).append("\n");
        sb.append("prjSeq : ").append(prjSeq).append("\n");
        sb.append("workSeq : ").append(workSeq).append("\n");
        sb.append("workSdDate : ").append(workSdDate).append("\n");
        sb.append("workEdDate : ").append(workEdDate).append("\n");
        sb.append("workContents : ").append(workContents).append("\n");
        sb.append("workName : ").append(workName).append("\n");
        sb.append("syncTime : ").append(syncTime).append("\n");

        sb.append("========EndOfToString========");

        return sb.toString();
    }
}
