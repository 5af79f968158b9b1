/*
 * Plain bean of four time strings with getters and setters. Today's pair and the previous pair are
 * kept apart, and nothing here parses or checks them, so callers must handle null, empty and
 * malformed values themselves.
 */
package com.ixriren.bizbox.next.tab.workcheck.data;

/**
 * 출퇴근 등록정보 (P458 result). Times are in yyyyMMddHHmmss form; an empty value means not recorded.
 */
public class GetAttendTimeInfo {

    private String userComeTime;        // 오늘 출근시간
    private String userLeaveTime;       // 오늘 퇴근시간
    private String userPreComeTime;     // 이전 출근시간
    private String userPreLeaveTime;    // 이전 퇴근시간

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

    public String getUserPreComeTime() {
        return userPreComeTime;
    }

    public void setUserPreComeTime(String userPreComeTime) {
        this.userPreComeTime = userPreComeTime;
    }

    public String getUserPreLeaveTime() {
        return userPreLeaveTime;
    }

    public void setUserPreLeaveTime(String userPreLeaveTime) {
        this.userPreLeaveTime = userPreLeaveTime;
    }
}
