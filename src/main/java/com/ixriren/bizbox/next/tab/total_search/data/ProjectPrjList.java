/*
 * Holds one project hit from the total search results and formats it for the list view through
 * DefineViewElement. The title prefixes the project name with a localized project label, the
 * content is the dcRmk text, and the date line joins the start and end dates with a tilde. Both
 * dates are stored raw and formatted on demand through DisplayDateUtil with the separator-free
 * yyyyMMdd pattern, which is why their getters need a Context. prjSeq and the other key fields are
 * not read by the list methods. toString dumps every raw field between banner lines.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class ProjectPrjList implements DefineViewElement {

    public static final String JOB_TYPE = "project-1";

    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String prjSeq;
    private String prjName;
    private String prjSdDate;
    private String prjEdDate;
    private String dcRmk;
    private String syncTime;


    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Example: name Launch gives "[<project label>] Launch"; a null name is concatenated as
        // the text null.
        return "[" + context.getString(R.string.tsearch_list_type_project1) + "] " + getPrjName();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        return getDcRmk();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Each side is formatted separately, so raw start S and end E become "<formatted S> ~
        // <formatted E>", with the tilde always present between them.
        return getPrjSdDate(context) + " ~ " + getPrjEdDate(context);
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

    public String getPrjName() {
        return prjName;
    }

    public void setPrjName(String prjName) {
        this.prjName = prjName;
    }

    /**
     * Takes a Context, so Jackson sees no getter for prjSdDate; the setter alone binds it and the
     * raw value leaves only through toString. The pattern passed is the compact yyyyMMdd form, not
     * the date-and-time form used by notes.
     */
    public String getPrjSdDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, prjSdDate, "yyyyMMdd");
    }

    public void setPrjSdDate(String prjSdDate) {
        this.prjSdDate = prjSdDate;
    }

    /**
     * Handled exactly like the start date, with the same pattern, so both ends of the range format
     * alike.
     */
    public String getPrjEdDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, prjEdDate, "yyyyMMdd");
    }

    public void setPrjEdDate(String prjEdDate) {
        this.prjEdDate = prjEdDate;
    }

    public String getDcRmk() {
        return dcRmk;
    }

    public void setDcRmk(String dcRmk) {
        this.dcRmk = dcRmk;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Prints raw fields, so both dates appear in their stored form and null fields print as
        // null.
        StringBuilder sb = new StringBuilder();

        sb.append("======== ProjectPrjList ========\n");

        sb.append("pkSeq : ").append(pkSeq).append("\n");
        sb.append("jobType : ").append(jobType).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("permList : ").append(permList).append("\n");
        sb.append("prjSeq : ").append(prjSeq).append("\n");
        sb.append("prjName : ").append(prjName).append("\n");
        sb.append("prjSdDate : ").append(prjSdDate).append("\n");
        sb.append("prjEdDate : ").append(prjEdDate).append("\n");
        sb.append("dcRmk : ").append(dcRmk).append("\n");
        sb.append("syncTime : ").append(syncTime).append("\n");

        sb.append("========EndOfToString========");

        return sb.toString();
    }
}
