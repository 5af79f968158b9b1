/*
 * Carries the full detail of one work item as read from JSON: status, attention flag, progress,
 * dates and day count, owner and creator, body text, job and reply counts, attached files, and
 * comment mention and notification data. It is a mutable bean whose getters and setters Jackson
 * uses to bind each property. The comment count arrives as a string and stays that way for JSON.
 * Two ignored accessors convert it to and from an int.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class WmsWorkDetailData {

    private String workSeq;
    private String delYn;
    private String workAttentionYn;
    private String workStatus;
    private String workStatusName;
    private String workName;
    /**
     * This rate and the day, job and reply counts are ints, so each stays 0 when the JSON leaves
     * it out.
     */
    private int processRate;
    private String startDate;
    private String endDate;
    private int workDays;
    private String ownerEmpName;
    private String ownerEmpSeq;
    private String createName;
    private String createSeq;
    private String createDate;
    private String finishDate;
    /**
     * Body text is stored as received, with no trimming or length check.
     */
    private String contents;
    private int workJobCnt;
    private int replyWorkCnt;
    /**
     * Returned as stored, so it is null when the JSON has no file list; callers must check for
     * null before iterating.
     */
    private ArrayList<AttFileInfo> fileList;
    /**
     * The string form of the comment count, read and written under the JSON key commentCnt.
     */
    private String commentCnt;
    /**
     * The mention list and the notification event are stored and returned as given, without
     * copying or checks.
     */
    private List<CommentMentionEmp> mentionEmpList;
    private CommentNotiEvent event;

    public String getWorkSeq() {
        return workSeq;
    }

    public void setWorkSeq(String workSeq) {
        this.workSeq = workSeq;
    }

    public String getDelYn() {
        return delYn;
    }

    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }

    public String getWorkAttentionYn() {
        return workAttentionYn;
    }

    public void setWorkAttentionYn(String workAttentionYn) {
        this.workAttentionYn = workAttentionYn;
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

    public int getProcessRate() {
        return processRate;
    }

    public void setProcessRate(int processRate) {
        this.processRate = processRate;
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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getWorkJobCnt() {
        return workJobCnt;
    }

    public void setWorkJobCnt(int workJobCnt) {
        this.workJobCnt = workJobCnt;
    }

    public int getReplyWorkCnt() {
        return replyWorkCnt;
    }

    public void setReplyWorkCnt(int replyWorkCnt) {
        this.replyWorkCnt = replyWorkCnt;
    }

    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * Parses commentCnt. Null or "" gives 0 without parsing, and "7" gives 7. Text that is not a
     * whole number, or one outside the int range such as "3000000000", throws
     * NumberFormatException, which is caught and printed so 0 is returned.
     */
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
}
