/*
 * Carries the full detail of one to-do job as read from JSON: status, progress, dates, creator,
 * attached files, detail steps, assigned owners, reply and comment counts, and comment mention and
 * notification data. Jackson binds it through the public getters and setters, so JSON property
 * names come from the accessor names rather than the field names. The comment count is stored as a
 * string, and two int accessors hidden from JSON parse and format it. The nested WmsJobDetailList
 * holds each detail step and is also reused by WmsTodoSendData when the job is sent back.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class WmsTodoDetailData {
    private String jobSeq;
    private String delYn;
    private String processAutoYn;
    private String statusAutoYn;
    private String jobStatus;
    private String jobStatusName;
    private String jobName;
    /**
     * Kept as an int, so it stays 0 when the JSON omits it.
     */
    private int jobProcessRate;
    private String startDate;
    private String endDate;
    private int jobDays;
    private String createName;
    private String createSeq;
    private String createDate;
    private String finishDate;
    /**
     * Returned as stored by getFileList, so it is null when the JSON has no file list.
     * WmsTodoSendData checks for null and empty before reading the first entry.
     */
    private ArrayList<AttFileInfo> fileList;
    /**
     * The accessors are named getJobDetailList and setJobDetailList, so Jackson reads and writes
     * this list under the key jobDetailList, not under the field name.
     */
    private ArrayList<WmsJobDetailList> jobDetailLists;
    /**
     * Likewise bound under the key jobOwnerUserList through its accessors. Each element holds one
     * owner's employee key and name.
     */
    private ArrayList<WmsWorkPersonData> jobOwnerUserLists;
    private int replyJobCnt;
    /**
     * Held as the string that arrives in JSON. getIntCommentCnt and setIntCommentCnt convert
     * between this text and an int.
     */
    private String commentCnt;
    private List<CommentMentionEmp> mentionEmpList;
    private CommentNotiEvent event;

    public String getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(String jobSeq) {
        this.jobSeq = jobSeq;
    }

    public String getDelYn() {
        return delYn;
    }

    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }

    public String getProcessAutoYn() {
        return processAutoYn;
    }

    public void setProcessAutoYn(String processAutoYn) {
        this.processAutoYn = processAutoYn;
    }

    public String getStatusAutoYn() {
        return statusAutoYn;
    }

    public void setStatusAutoYn(String statusAutoYn) {
        this.statusAutoYn = statusAutoYn;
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

    public int getJobProcessRate() {
        return jobProcessRate;
    }

    public void setJobProcessRate(int jobProcessRate) {
        this.jobProcessRate = jobProcessRate;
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

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateSeq() {
        return createSeq;
    }

    public void setCreateSeq(String createSeq) {
        this.createSeq = createSeq;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public int getReplyJobCnt() {
        return replyJobCnt;
    }

    public void setReplyJobCnt(int replyJobCnt) {
        this.replyJobCnt = replyJobCnt;
    }

    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<WmsJobDetailList> getJobDetailList() {
        return jobDetailLists;
    }

    public void setJobDetailList(ArrayList<WmsJobDetailList> jobDetailLists) {
        this.jobDetailLists = jobDetailLists;
    }

    public ArrayList<WmsWorkPersonData> getJobOwnerUserList() {
        return jobOwnerUserLists;
    }

    public void setJobOwnerUserList(ArrayList<WmsWorkPersonData> jobOwnerUserLists) {
        this.jobOwnerUserLists = jobOwnerUserLists;
    }

    @JsonIgnore
    public int getIntCommentCnt() {
        int commentCount = 0;

        if (commentCnt != null && commentCnt.length() != 0) {
            try {
                commentCount = Integer.parseInt(this.commentCnt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return commentCount;
    }

    /**
     * Stores the int as decimal text, so 5 becomes "5", which getCommentCnt then returns. It is
     * hidden from Jackson so it does not compete with the string commentCnt property.
     */
    @JsonIgnore
    public void setIntCommentCnt(int commentCnt) {
        try {
            this.commentCnt = String.valueOf(commentCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }

    public List<CommentMentionEmp> getMentionEmpList() {
        return mentionEmpList;
    }

    public void setMentionEmpList(List<CommentMentionEmp> mentionEmpList) {
        this.mentionEmpList = mentionEmpList;
    }

    public CommentNotiEvent getEvent() {
        return event;
    }

    public void setEvent(CommentNotiEvent event) {
        this.event = event;
    }

    /**
     * One detail step of a job: its sequence number, progress rate, text, finished flag and input
     * type. Instances are the elements of jobDetailLists and are passed unchanged into
     * WmsTodoSendData.
     */
    @SuppressWarnings("unused")
    public static class WmsJobDetailList {
        /**
         * Both int fields default to 0 when the JSON leaves them out.
         */
        private int jobDetailSn;
        private int processRate;
        private String detailContents;
        private String processFinishYn;
        private String processInputType;

        public int getJobDetailSn() {
            return jobDetailSn;
        }

        public void setJobDetailSn(int jobDetailSn) {
            this.jobDetailSn = jobDetailSn;
        }

        public int getProcessRate() {
            return processRate;
        }

        public void setProcessRate(int processRate) {
            this.processRate = processRate;
        }

        public String getDetailContents() {
            return detailContents;
        }

        public void setDetailContents(String detailContents) {
            this.detailContents = detailContents;
        }

        public String getProcessFinishYn() {
            return processFinishYn;
        }

        public void setProcessFinishYn(String processFinishYn) {
            this.processFinishYn = processFinishYn;
        }

        public String getProcessInputType() {
            return processInputType;
        }

        public void setProcessInputType(String processInputType) {
            this.processInputType = processInputType;
        }
    }
}
