/*
 * Holds the payload of a report push as a Jackson bean. Each field has a getter and setter
 * annotated with the same JSON key, so the keys, not the Java names, decide what is read and
 * written. getEventType fixes the kind to EventType.REPORT for code that works through
 * BasePushData. The nested MajorSchedule and MajorWork rows each carry one content string and sit
 * in lists beside the attached file list. Nothing is validated or defaulted, so every field stays
 * null until its setter runs.
 */
package com.ixriren.bizbox.next.tab.push.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

/**
 * Push data of a report: the report (kind, seq, date, title, content, note, files), its major schedules and works, and a feedback comment.
 */
public class PushReport extends BasePushData {

    /**
     * All scalar fields are Strings, including the seq and the date, so no number or date parsing
     * happens here and their formats are whatever the sender sends.
     */
    private String kind;
    private String reportSeq;
    private String reportDate;
    private String title;
    private String reportContent;
    private String note;
    private String comment;
    /**
     * The three lists are stored and returned by the same reference the setter got, so a caller
     * that changes a returned list changes this object. A JSON key that is absent leaves its list
     * null rather than empty.
     */
    private ArrayList<MajorSchedule> majorSchedules;
    private ArrayList<MajorWork> majorWorks;
    private ArrayList<AttFileInfo> fileList;

    /**
     * Returns a constant whatever the fields hold, so a report push is identified by its class,
     * not by its kind field.
     */
    @Override
    public EventType getEventType() {
        return EventType.REPORT;
    }

    /**
     * The getter and setter must carry the same key; if only one were renamed, a value would be
     * written under one name and read from another.
     */
    @JsonProperty("kind")
    public String getKind() {
        return kind;
    }

    @JsonProperty("kind")
    public void setKind(String kind) {
        this.kind = kind;
    }

    @JsonProperty("reportSeq")
    public String getReportSeq() {
        return reportSeq;
    }

    @JsonProperty("reportSeq")
    public void setReportSeq(String reportSeq) {
        this.reportSeq = reportSeq;
    }

    @JsonProperty("reportDate")
    public String getReportDate() {
        return reportDate;
    }

    @JsonProperty("reportDate")
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("reportContent")
    public String getReportContent() {
        return reportContent;
    }

    @JsonProperty("reportContent")
    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    @JsonProperty("note")
    public String getNote() {
        return note;
    }

    @JsonProperty("note")
    public void setNote(String note) {
        this.note = note;
    }

    @JsonProperty("comment")
    public String getComment() {
        return comment;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }

    @JsonProperty("majorSchedules")
    public ArrayList<MajorSchedule> getMajorSchedules() {
        return majorSchedules;
    }

    @JsonProperty("majorSchedules")
    public void setMajorSchedules(ArrayList<MajorSchedule> majorSchedules) {
        this.majorSchedules = majorSchedules;
    }

    @JsonProperty("majorWorks")
    public ArrayList<MajorWork> getMajorWorks() {
        return majorWorks;
    }

    @JsonProperty("majorWorks")
    public void setMajorWorks(ArrayList<MajorWork> majorWorks) {
        this.majorWorks = majorWorks;
    }

    @JsonProperty("fileList")
    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    @JsonProperty("fileList")
    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * A major schedule of a daily report.
     */
    public static class MajorSchedule {

        /**
         * Content is the only field of a row, and a row with no content key keeps it null.
         */
        private String content;

        @JsonProperty("content")
        public String getContent() {
            return content;
        }

        @JsonProperty("content")
        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A major work of a daily report.
     */
    public static class MajorWork {

        private String content;

        @JsonProperty("content")
        public String getContent() {
            return content;
        }

        @JsonProperty("content")
        public void setContent(String content) {
            this.content = content;
        }
    }

}
