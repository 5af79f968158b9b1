/*
 * Holds one row of a work item list: the key, status code and name, work name, owner name and key,
 * date range, day count, job count, attention flag, progress rate, a row number and a time stamp.
 * It is a plain mutable bean with no logic. Its fields match the summary parts of
 * WmsWorkDetailData, without the body text, files or comment data.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsWorkListData {
    private String workSeq;
    private String workStatus;
    private String workStatusName;
    private String workName;
    private String ownerEmpName;
    private String ownerEmpSeq;
    private String startDate;
    private String endDate;
    /**
     * The numeric counts and the rate are ints and default to 0 when unset.
     */
    private int workDays;
    private int workJobCnt;
    /**
     * Kept as the raw flag string; nothing here checks its value.
     */
    private String workAttentionYn;
    private int processRate;
    /**
     * The row number and time stamp are stored as given; the class neither orders rows nor
     * compares stamps.
     */
    private int workRnum;
    private String timeStamp;

    public int getWorkRnum() {
        return workRnum;
    }

    public void setWorkRnum(int workRnum) {
        this.workRnum = workRnum;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWorkSeq() {
        return workSeq;
    }

    public void setWorkSeq(String workSeq) {
        this.workSeq = workSeq;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatusName() {
        return workStatusName;
    }

    public void setWorkStatusName(String workStatusName) {
        this.workStatusName = workStatusName;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getOwnerEmpName() {
        return ownerEmpName;
    }

    public void setOwnerEmpName(String ownerEmpName) {
        this.ownerEmpName = ownerEmpName;
    }

    public String getOwnerEmpSeq() {
        return ownerEmpSeq;
    }

    public void setOwnerEmpSeq(String ownerEmpSeq) {
        this.ownerEmpSeq = ownerEmpSeq;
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

    public int getWorkJobCnt() {
        return workJobCnt;
    }

    public void setWorkJobCnt(int workJobCnt) {
        this.workJobCnt = workJobCnt;
    }

    public String getWorkAttentionYn() {
        return workAttentionYn;
    }

    public void setWorkAttentionYn(String workAttentionYn) {
        this.workAttentionYn = workAttentionYn;
    }

    public int getProcessRate() {
        return processRate;
    }

    public void setProcessRate(int processRate) {
        this.processRate = processRate;
    }
}
