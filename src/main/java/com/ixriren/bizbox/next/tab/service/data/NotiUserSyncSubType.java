/*
 * Maps the sub-type codes of a user-sync notification to enum constants. stringToType looks a code
 * up by comparing it with each constant's code, and the equals overloads compare by code rather
 * than by identity.
 */
package com.ixriren.bizbox.next.tab.service.data;

public enum NotiUserSyncSubType {
	NONE(""), CHAT_DELETE("1"), CHAT_READ("2"), CHAT_ALAM_YN("3"), CHAT_MARK_YN("4"), CHAT_ROOM_TITLE("5"), CHAT_DELETE_ALL(
			"7"), CHAT_PIN_YN("8");
	
	private String code;
	
	private NotiUserSyncSubType(String code) {
		this.code = code;
	}
	
	public String getValue() {
		return code;
	}

	public boolean equals(NotiUserSyncSubType type) {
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
	 * Never returns null: null, empty or unmatched input gives NONE. For example "7" gives
	 * CHAT_DELETE_ALL and "9" gives NONE.
	 */
	public static NotiUserSyncSubType stringToType(String value) {
		if (value == null || value.length() == 0) {
			return NotiUserSyncSubType.NONE;
		}
		for (NotiUserSyncSubType item : NotiUserSyncSubType.values()) {
			if (item.equals(value)) {
				return item;
			}
		}
		return NotiUserSyncSubType.NONE;
	}
}
