/*
 * Builds the request body for saving a to-do job. It can start empty through the no-argument
 * constructor or be pre-filled from a WmsTodoDetailData. Jackson writes it through its getters,
 * except the owner name and the attached file list, which are hidden from JSON. The copy
 * constructor does not fill the project and work keys, so callers set them through their setters
 * before sending. The deleted-file list and the file id are never null when read, because their
 * getters create defaults on first use.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

public class WmsTodoSendData {
    private String prjSeq;
    private String workSeq;
    private String jobSeq;
    private String jobName;
    private String startDate;
    private String endDate;
    private int jobDays;
    private String jobStatus;
    private String ownerEmpName;
    private ArrayList<WmsWorkPersonData> jobOwnerUserList;
    private ArrayList<WmsTodoDetailData.WmsJobDetailList> jobDetailList;
    private ArrayList<AttFileInfo> delFileList;
    private ArrayList<AttFileInfo> attFileList;
    private String fileId;

    public WmsTodoSendData() {

    }

    /**
     * Copies the detail's scalar fields and takes its owner, detail-step and file lists by
     * reference. Later edits to these lists through either object are therefore seen by both.
     */
    public WmsTodoSendData(Context context, WmsTodoDetailData todoDetailData) {
        this.jobSeq = todoDetailData.getJobSeq();
        this.jobName = todoDetailData.getJobName();
        this.startDate = todoDetailData.getStartDate();
        this.endDate = todoDetailData.getEndDate();
        this.jobDays = todoDetailData.getJobDays();
        this.jobStatus = todoDetailData.getJobStatus();
        jobOwnerUserList =  todoDetailData.getJobOwnerUserList();

        this.jobDetailList = todoDetailData.getJobDetailList();

        // Takes the file id from the first attached file, but only when the list exists and has at
        // least one entry. Otherwise fileId stays null, and getFileId later turns it into an empty
        // string.
        if (todoDetailData.getFileList() != null && !todoDetailData.getFileList().isEmpty()) {
            this.fileId = todoDetailData.getFileList().get(0).getFileId();
        }

        this.attFileList = todoDetailData.getFileList();
    }

    /**
     * Hidden from JSON, so the owner name is never written into the request body.
     */
    @JsonIgnore
    public String getOwnerEmpName() {
        return ownerEmpName;
    }

    /**
     * Hidden from JSON. The list is filled only by the copy constructor and is the same object as
     * the detail's file list.
     */
    @JsonIgnore
    public ArrayList<AttFileInfo> getAttFileList() {
        return attFileList;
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getJobDays() {
        return jobDays;
    }

    public void setJobDays(int jobDays) {
        this.jobDays = jobDays;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public ArrayList<WmsWorkPersonData> getJobOwnerUserList() {
        return jobOwnerUserList;
    }

    public void setJobOwnerUserList(ArrayList<WmsWorkPersonData> jobOwnerUserList) {
        this.jobOwnerUserList = jobOwnerUserList;
    }

    public ArrayList<WmsTodoDetailData.WmsJobDetailList> getJobDetailList() {
        return jobDetailList;
    }

    public void setJobDetailList(ArrayList<WmsTodoDetailData.WmsJobDetailList> jobDetailList) {
        this.jobDetailList = jobDetailList;
    }

    /**
     * Creates and keeps an empty list on the first call. Callers can then add files to delete
     * directly, and the JSON holds an empty array instead of null.
     */
    public ArrayList<AttFileInfo> getDelFileList() {
        if (delFileList == null) {
            delFileList = new ArrayList<AttFileInfo>();
        }
        return delFileList;
    }

    public void setDelFileList(ArrayList<AttFileInfo> delFileList) {
        this.delFileList = delFileList;
    }

    /**
     * Replaces null with an empty string and stores it, so the serialized fileId is never null.
     */
    public String getFileId() {
        if (fileId == null) {
            fileId = "";
        }
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
