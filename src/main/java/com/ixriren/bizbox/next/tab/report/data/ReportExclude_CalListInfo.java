/*
 * Holds the input of one exclusion-time calculation for a daily report: a start and end time, each
 * with a Y/N next-day flag, plus the excluded time in regular hours and in overtime. All fields
 * are strings read and written by Jackson. TYPE_BASIC and TYPE_OVER name the two calculation
 * kinds. The flag helpers are @JsonIgnore, so only the raw "Y"/"N" strings are serialized.
 */
package com.ixriren.bizbox.next.tab.report.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 일일보고 제외시간 계산하기 정보
 */
public class ReportExclude_CalListInfo {
    public static final String TYPE_BASIC = "B";                // 소정내 제외시간 계산하기
    public static final String TYPE_OVER = "O";                 // 연장근무 계산하기
    public static final String YES = "Y";                       // 다음날
    public static final String NO = "N";                        // 해당일자


    private String startTime;                   // 시간 시작(보고시작)
    private String startNextDayYN;              // Y:다음날, N:해당일
    private String endTime;                     // 시간 마지막(보고종료)
    private String endNextDayYN;                // Y:다음날, N:해당일
    private String basicExcludeTime;            // 소정내 제외시간
    private String overWorkExcludeTime;         // 연장근무 제외시간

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartNextDayYN() {
        return startNextDayYN;
    }

    @JsonIgnore
    public boolean isStartNextday() {
        // Compares against YES exactly, so a null, "N" or lowercase flag all read as the same day.
        return YES.equals(startNextDayYN);
    }

    public void setStartNextDayYN(String startNextDayYN) {
        this.startNextDayYN = startNextDayYN;
    }


    public String getEndNextDayYN() {
        return endNextDayYN;
    }

    @JsonIgnore
    public boolean isEndNextday() {
        // An endNextDayYN of exactly "Y" gives true and anything else false, the same rule as the
        // start flag.
        return YES.equals(endNextDayYN);
    }

    public void setEndNextDayYN(String endNextDayYN) {
        this.endNextDayYN = endNextDayYN;
    }


}
