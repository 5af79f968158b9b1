package com.ixriren.bizbox.next.tab.report.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;

/**
 * 금주 근무 시간 정보 객체
 */
public class ReportWeekWorkListInfo {
    /**
     * Work times arrive as HHmm strings, for example "0830" means 8 hours 30 minutes.
     */
    public static final String DATE_FORMAT = "HHmm"; // 시간 포멧
    private String attDate;
    private int dayOfWeek;
    private String docInfo;
    private String basicWorkTime;
    private String overWorkTime;
    private String totalWorkTime;

    public String getAttDate() {
        return attDate;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDocInfo() {
        return docInfo;
    }

    public String getBasicWorkTime() {
        return basicWorkTime;
    }

    /**
     * 기본 근무 시간 long 으로 반환
     *
     * @return long
     */
    @JsonIgnore
    public long getLongBasicWorkTime() {
        // An empty or missing time counts as 0, not as an error.
        if (basicWorkTime == null || basicWorkTime.length() == 0) {
            return 0;
        }
        // The result is epoch millis of a Calendar parsed from HHmm, not a duration. Its date part
        // comes from StringUtils.toCalendar, so callers should compare or format these values
        // rather than treat them as elapsed millis.
        Calendar cal = StringUtils.toCalendar(DATE_FORMAT, basicWorkTime);
        // If parsing fails, the time counts as 0.
        return cal == null ? 0 : cal.getTimeInMillis();
    }

    public String getOverWorkTime() {
        return overWorkTime;
    }

    /**
     * 연장 근무 시간 long 으로 반환
     *
     * @return long
     */
    @JsonIgnore
    public long getLongOverWorkTime() {
        if (overWorkTime == null || overWorkTime.length() == 0) {
            return 0;
        }
        Calendar cal = StringUtils.toCalendar(DATE_FORMAT, overWorkTime);
        return cal == null ? 0 : cal.getTimeInMillis();
    }

    public String getTotalWorkTime() {
        return totalWorkTime;
    }

    /**
     * 총 근무 시간 long 으로 반환
     *
     * @return long
     */
    @JsonIgnore
    public long getLongTotalWorkTime() {
        if (totalWorkTime == null || totalWorkTime.length() == 0) {
            return 0;
        }
        Calendar cal = StringUtils.toCalendar(DATE_FORMAT, totalWorkTime);
        return cal == null ? 0 : cal.getTimeInMillis();
    }
}
