/*
 * Holds one excluded time span of a daily report as plain strings mapped by Jackson. It records
 * start and end times, each with a Y/N flag saying whether it falls on the next day. It also keeps
 * the time excluded inside regular hours and in overtime, plus the stated reason. The two boolean
 * helpers turn the flags into booleans and carry @JsonIgnore, so Jackson does not treat them as
 * extra JSON properties.
 */
package com.ixriren.bizbox.next.tab.report.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 일일보고 제외시간 목록 Data 클래스
 */
public class ReportExcludeListInfo {
    public static final String YES = "Y";
    public static final String NO = "N";

    private String startTime;                   // 시간 시작(보고시작)
    private String startNextDayYN;              // Y:다음날, N:해당일
    private String endTime;                     // 시간 마지막(보고종료)
    private String endNextDayYN;                // Y:다음날, N:해당일
    private String basicExcludeTime;            // 소정내 제외시간
    private String overWorkExcludeTime;         // 연장근무 제외시간
    private String cause;                       // 근거 및 사유

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartNextDayYN() {
        return startNextDayYN;
    }

    @JsonIgnore
    public boolean isStartNextday() {
        return YES.equals(startNextDayYN);
    }

    public void setStartNextDayYN(String startNextDayYN) {
        this.startNextDayYN = startNextDayYN;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndNextDayYN() {
        return endNextDayYN;
    }

    @JsonIgnore
    public boolean isEndNextday() {
        // Same rule for the end flag: only the exact string "Y" marks the end time as belonging to
        // the next day.
        return YES.equals(endNextDayYN);
    }

    public void setEndNextDayYN(String endNextDayYN) {
        this.endNextDayYN = endNextDayYN;
    }

    public String getBasicExcludeTime() {
        return basicExcludeTime;
    }

    public void setBasicExcludeTime(String basicExcludeTime) {
        this.basicExcludeTime = basicExcludeTime;
    }

    public String getOverWorkExcludeTime() {
        return overWorkExcludeTime;
    }

    public void setOverWorkExcludeTime(String overWorkExcludeTime) {
        this.overWorkExcludeTime = overWorkExcludeTime;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }


}
