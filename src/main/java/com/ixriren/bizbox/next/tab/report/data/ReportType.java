/*
 * Pairs each report type with a code string and converts codes back to types when unparceling.
 */
package com.ixriren.bizbox.next.tab.report.data;

public enum ReportType {
    TOTAL_TYPE(""),
    DAILY_TYPE("1"),
    REGULAR_TYPE("2"),
    UNREAD_TYPE(""),
    ;

    private String mTypeCode = "";

    private ReportType(String pTypeCode) {
        mTypeCode = pTypeCode;
    }

    public String getValue() {
        return mTypeCode;
    }

    /**
     * TOTAL_TYPE and UNREAD_TYPE share "", and the loop keeps the last match, so "" returns
     * UNREAD_TYPE.
     */
    public static ReportType stringToReportType(String reportType) {
        if (reportType == null) return null;
        ReportType mReportType = null;
        for (ReportType item : values()) {
            if (item.getValue().equals(reportType)) {
                mReportType = item;
            }
        }
        return mReportType;
    }
}
