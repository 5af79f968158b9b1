/*
 * Plain bean of three strings with getters and setters; the code and both times are kept as text,
 * never parsed or checked here, and each is null until set.
 */
package com.ixriren.bizbox.next.tab.workcheck.data;

/**
 * 출퇴근 등록 결과 (P459 result). gbnCode echoes the code that was saved (1: 출근, 4: 퇴근).
 */
public class SaveAttendTimeInfo {

    private String gbnCode;             // 근태구분
    private String userComeTime;        // 출근시간
    private String userLeaveTime;       // 퇴근시간

    public String getGbnCode() {
        return gbnCode;
    }

    public void setGbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public String getUserComeTime() {
        return userComeTime;
    }

    public void setUserComeTime(String userComeTime) {
        this.userComeTime = userComeTime;
    }

    public String getUserLeaveTime() {
        return userLeaveTime;
    }

    public void setUserLeaveTime(String userLeaveTime) {
        this.userLeaveTime = userLeaveTime;
    }
}
