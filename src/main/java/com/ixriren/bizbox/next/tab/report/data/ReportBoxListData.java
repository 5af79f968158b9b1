/*
 * Carries one report box's list result as read from JSON: the box type and name, the total and
 * unread counts, and the reports in it. The type arrives as a code string under "kind" and is
 * turned into ReportBoxType as soon as it is set.
 */
package com.ixriren.bizbox.next.tab.report.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 보고함 리스트 데이터
 */
public class ReportBoxListData {

    /** 보고함 Type */
    private ReportBoxType reportBoxType;
    /** 보고함 이름 */
    private String reportBoxName;

    private int totalCount;

    private int unReadCount;

    private ArrayList<ReportListInfo> reportList;

    @JsonProperty("kind")
    public void setReportBoxType(String reportBoxType) {
        this.reportBoxType = ReportBoxType.stringToReportBoxType(reportBoxType);
    }

    @JsonProperty("kind")
    public ReportBoxType getReportBoxType() {
        return reportBoxType;
    }

    @JsonProperty("kindName")
    public void setReportBoxName(String reportBoxName) {
        this.reportBoxName = reportBoxName;
    }

    @JsonProperty("kindName")
    public String getReportBoxName() {
        return reportBoxName;
    }

    @JsonProperty("totalCount")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JsonProperty("totalCount")
    public int getTotalCount() {
        return totalCount;
    }

    @JsonProperty("unReadCount")
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @JsonProperty("unReadCount")
    public int getUnReadCount() {
        return unReadCount;
    }

    @JsonProperty("reportList")
    public void setReportList(ArrayList<ReportListInfo> reportList) {
        this.reportList = reportList;
    }

    @JsonProperty("reportList")
    public ArrayList<ReportListInfo> getReportList() {
        return reportList;
    }
}
