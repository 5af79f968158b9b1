/*
 * Holds one row of a to-do job list: the job key, status code and name, job name, owner name and
 * owner count, date range, day count, progress rate, a row number and a time stamp. It is a plain
 * mutable bean with no logic, filled and read through its getters and setters.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsTodoListData {
    private String jobSeq;
    private String jobStatus;
    private String jobStatusName;
    private String jobName;
    private String jobOwnerEmpName;
    /**
     * Kept as a string, unlike the numeric day and rate fields, so it is returned exactly as
     * received with no conversion.
     */
    private String jobOwnerEmpCnt;
    private String startDate;
    private String endDate;
    /**
     * The int fields default to 0 when no value is set.
     */
    private int jobDays;
    private int processRate;
    /**
     * The row number and time stamp are stored as given; nothing in this class orders rows or
     * compares stamps.
     */
    private int jobRnum;
    private String timeStamp;

    public int getJobRnum() {
        return jobRnum;
    }

    public void setJobRnum(int jobRnum) {
        this.jobRnum = jobRnum;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(String jobSeq) {
        this.jobSeq = jobSeq;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getJobStatusName() {
        return jobStatusName;
    }

    public void setJobStatusName(String jobStatusName) {
        this.jobStatusName = jobStatusName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobOwnerEmpName() {
        return jobOwnerEmpName;
    }

    public void setJobOwnerEmpName(String jobOwnerEmpName) {
        this.jobOwnerEmpName = jobOwnerEmpName;
    }

    public String getJobOwnerEmpCnt() {
        return jobOwnerEmpCnt;
    }

    public void setJobOwnerEmpCnt(String jobOwnerEmpCnt) {
        this.jobOwnerEmpCnt = jobOwnerEmpCnt;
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

    public int getProcessRate() {
        return processRate;
    }

    public void setProcessRate(int processRate) {
        this.processRate = processRate;
    }
}
