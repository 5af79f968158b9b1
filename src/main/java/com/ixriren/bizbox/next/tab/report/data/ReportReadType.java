/*
 * Maps the read filter of the report list to a code: "" for all reports, "Y" for read and "N" for
 * unread. A static lookup turns a code back into its constant.
 */
package com.ixriren.bizbox.next.tab.report.data;

/**
 * 일일보고 보고서 조회 타입 정의
 */
public enum ReportReadType {
    TOTAL_TYPE(""),
    READ_TYPE("Y"),
    UNREAD_TYPE("N");

    private String mTypeCode;
    private ReportReadType(String type) {
        mTypeCode = type;
    }

    // Enum Type -> String
    public String getValue() {
        return mTypeCode;
    }

    // String value -> Enum Type
    public static ReportReadType stringToReportReadType(String type) {
        // Compares each constant's code with the argument by equals. For example, "N" returns
        // UNREAD_TYPE, while null or any unknown code matches nothing and throws
        // IllegalArgumentException.
        ReportReadType[] types = ReportReadType.values();
        ReportReadType rtype = null;
        for (ReportReadType dtype : types) {
            if (dtype.getValue().equals(type))
            {
                rtype = dtype;
            }
        }
        if (rtype == null) {
            throw new IllegalArgumentException(
                    "ReportReadType wrong~! (reportReadType:" +
                            type + ")");
        }
        return rtype;
    }
}
