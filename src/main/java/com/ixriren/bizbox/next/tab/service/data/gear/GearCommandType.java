/*
 * Lists the commands a Gear client can send, each with its string code, and turns a code back into
 * its constant. The equals overloads compare by code.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

public enum GearCommandType {
	  // 1.초기데이터 ( 회사정보 )
	COMMAND_INIT("100"), 
	  // 2.타임라인 ( 공지 )
	COMMAND_TIMELINE_LIST("200"), 
	  // 3.톡 전송
	COMMAND_SEND_TALK("300"), 
	  // 4.알람 목록
	COMMAND_ALARM_LIST("400"), 
	  // 5.전화상세정보
	COMMAND_PHONE_VIEW("1000"); 
 
	private String commandType;

	private GearCommandType(String commandType) {
		this.commandType = commandType;
	}

    public String getValue() {
        return commandType;
    }

    public boolean equals(GearCommandType type) {
        if (type == null) {
            return false;
        }
        return equals(type.getValue());
    }

    public boolean equals(String value) {
        if (value == null) {
            return false;
        }
        return value.equals(getValue());
    }

    /**
     * Returns null for null, empty or unknown codes, unlike NotiUserSyncSubType, which falls back
     * to NONE. For example "400" gives COMMAND_ALARM_LIST and "500" gives null, so callers must
     * check for null.
     */
    public static GearCommandType stringToGearCommandType(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        for (GearCommandType item : GearCommandType.values()) {
            if (item.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
