/*
 * Holds one work item as it is sent, either filled through setters or copied from a
 * WmsWorkDetailData. The getters for the owner's name and the attachment list carry @JsonIgnore,
 * so Jackson leaves those two properties out of the JSON. Two getters replace null on first read:
 * the delete list becomes an empty list and the file id becomes an empty string.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

public class WmsWorkSendData {
    private String prjSeq;
    private String workSeq;
    private String workName;
    private String startDate;
    private String endDate;
    private int workDays;
    private String ownerCompSeq;
    private String ownerEmpSeq;
    private String contents;
    private String fileId;

    /**
     * Attachments to delete; starts null until set or first read through getDelFileList.
     */
    private ArrayList<AttFileInfo> delFileList;

    private ArrayList<AttFileInfo> attFileList;

    // only view ui.
    private String ownerEmpName;

    public WmsWorkSendData() {

    }

    /**
     * Copies the detail fields one by one. fileId comes from the first attached file only: with
     * two files it takes the first file's id. A null or empty list leaves fileId null, which
     * getFileId later turns into "". attFileList keeps whatever list getFileList returns, with no
     * copy made here.
     */
    public WmsWorkSendData(Context context, WmsWorkDetailData data) {
        this.workSeq            = data.getWorkSeq();
        this.workName           = data.getWorkName();
        this.startDate          = data.getStartDate();
        this.endDate            = data.getEndDate();
        this.workDays           = data.getWorkDays();
        this.ownerEmpSeq        = data.getOwnerEmpSeq();
        this.contents           = data.getContents();
        if (data.getFileList() != null && !data.getFileList().isEmpty())
            this.fileId            = data.getFileList().get(0).getFileId();
        this.attFileList        = data.getFileList();
        this.ownerEmpName       = data.getOwnerEmpName();
    }

    /**
     * Excluded from JSON because this name only serves the screen.
     */
    @JsonIgnore
    public String getOwnerEmpName() {
        return this.ownerEmpName;
    }

    /**
     * Excluded from JSON, so the attachment list itself is never sent. Only the first file's id
     * goes out, through fileId.
     */
    @JsonIgnore
    public ArrayList<AttFileInfo> getAttFileList() {
        return this.attFileList;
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
    public String getWorkName() {
        return workName;
    }
    public void setWorkName(String workName) {
        this.workName = workName;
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

    public int getWorkDays() {
        return workDays;
    }

    public void setWorkDays(int workDays) {
        this.workDays = workDays;
    }

    public String getOwnerCompSeq() {
        return ownerCompSeq;
    }

    public void setOwnerCompSeq(String ownerCompSeq) {
        this.ownerCompSeq = ownerCompSeq;
    }

    public String getOwnerEmpSeq() {
        return ownerEmpSeq;
    }

    public void setOwnerEmpSeq(String ownerEmpSeq) {
        this.ownerEmpSeq = ownerEmpSeq;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public ArrayList<AttFileInfo> getDelFileList() {
        // Created on first read and stored, so callers can add to the result without a null check.
        // Later calls return that same list.
        if (this.delFileList == null) {
            this.delFileList = new ArrayList<>();
        }
        return this.delFileList;
    }

    public void setDelFileList(ArrayList<AttFileInfo> delFileList) {
        this.delFileList = delFileList;
    }

    public String getFileId() {
        // Null is replaced with "" and stored, so every reader of this getter, JSON serialization
        // included, gets an empty string instead of null.
        if(this.fileId == null){
            this.fileId = "";
        }
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
