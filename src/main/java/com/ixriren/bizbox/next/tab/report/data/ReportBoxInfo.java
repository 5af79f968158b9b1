/*
 * Pairs a report box type with its display name; Jackson fills it through the annotated setters,
 * while the constructors either check the type or read it back from a Parcel.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReportBoxInfo {

    /** 보고함 Type */
    private ReportBoxType reportBoxType;

    /** 보고함 이름 */
    private String reportBoxName;

    public ReportBoxInfo() {
    }

    /**
     * Rejects a null type with NullPointerException, but the name may be null; setReportBoxType
     * below has no such check.
     */
    public ReportBoxInfo(ReportBoxType reportBoxType, String reportBoxName) {
        if (reportBoxType == null) {
            throw new NullPointerException("reportBoxType is null~!!");
        }
        this.reportBoxType = reportBoxType;
        this.reportBoxName = reportBoxName;
    }

    public ReportBoxInfo(Parcel in) {
        // The first string must be a box code such as "1", which maps to RECV_TYPE; an unknown or
        // null code makes stringToReportBoxType throw IllegalArgumentException.
        reportBoxType = ReportBoxType.stringToReportBoxType(in.readString());
        reportBoxName = in.readString();
    }

    @JsonProperty("reportBoxType")
    public void setReportBoxType(ReportBoxType reportBoxType) {
        this.reportBoxType = reportBoxType;
    }

    @JsonProperty("reportBoxType")
    public ReportBoxType getReportBoxType() {
        return reportBoxType;
    }

    @JsonProperty("reportBoxName")
    public void setReportBoxName(String reportBoxName) {
        this.reportBoxName = reportBoxName;
    }

    @JsonProperty("reportBoxName")
    public String getReportBoxName() {
        return reportBoxName;
    }
}
