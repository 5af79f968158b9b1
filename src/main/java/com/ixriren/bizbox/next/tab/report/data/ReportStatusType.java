/*
 * Pairs each report status with a code string, empty, "A" or "B", and converts codes back when a
 * report is unparceled.
 */
package com.ixriren.bizbox.next.tab.report.data;

public enum ReportStatusType {
    TOTAL_STATUS_TYPE(""),
    SAVE_STATUS_TYPE("A"),
    REPORT_STATUS_TYPE("B");

    private String mTypeCode = "";

    private ReportStatusType(String pTypeCode) {
        mTypeCode = pTypeCode;
    }

    public String getValue() {
        return mTypeCode;
    }

    /**
     * Returns null for null or an unknown code; "A" returns SAVE_STATUS_TYPE.
     */
    public static ReportStatusType stringToReportStatusType(String reportStatus) {
        if (reportStatus == null) return null;
        ReportStatusType mReportStatus = null;
        for (ReportStatusType item : values()) {
            if (item.getValue().equals(reportStatus)) {
                mReportStatus = item;
            }
        }
        return mReportStatus;
    }
}
