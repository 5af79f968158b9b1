/*
 * Ties each report box kind to a fixed code string and converts a code back to its constant.
 */
package com.ixriren.bizbox.next.tab.report.data;

public enum ReportBoxType {

    /**
     * 보낸문서함
     */
    SEND_TYPE("0"),

    /**
     * 받은문서함
     */
    RECV_TYPE("1"),

    /**
     * 참조 문서함
     */
    REFERENCE_TYPE("2"),

    /**
     * 공개 문서함
     */
    PUBLIC_TYPE("3");

    private String mTypeCode;

    private ReportBoxType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * 값 반환
     */
    public String getValue() {
        return mTypeCode;
    }

    /**
     * string Type을 ReportBoxType 형태로 변환해준다.
     */
    public static ReportBoxType stringToReportBoxType(String reportBoxType) {
        ReportBoxType resultBoxType = null;

        // Checks all four constants and keeps the last match; the codes are distinct, so "2"
        // yields only REFERENCE_TYPE. A null or unknown code such as "7" matches nothing and
        // reaches the throw below.
        for (ReportBoxType item : ReportBoxType.values()) {
            if (item.getValue().equals(reportBoxType)) {
                resultBoxType = item;
            }
        }

        if (resultBoxType == null) {
            throw new IllegalArgumentException("ReportBoxType wrong~! (reportBoxType:" + reportBoxType + ")");
        }

        return resultBoxType;
    }
}
