/*
 * Pairs a resource sequence with a start date string, as used for the resource entries of a search
 * request.
 */
package com.ixriren.bizbox.next.tab.resource.data;

public class ResourceCommonData {
    /**
     * Twelve-character pattern from year down to minute, with no seconds or separators; it is
     * public and not final, so it can be reassigned.
     */
    public static String DATE_SERVER_FORMAT = "yyyyMMddHHmm";

    private String resSeq;            // 자원 시퀀스
    private String startDate;        // 예약 시작 날짜

    public void setresSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    public String getresSeq() {
        return this.resSeq;
    }

    public void setstartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getstartDate() {
        return this.startDate;
    }
}
