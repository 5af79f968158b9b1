/*
 * Lists chat room kinds by string code and parses a code back into a constant, using the same
 * code-comparing equals overloads as the content and message type enums.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

public enum ChatRoomType {

	NONE(""),
	NORMAL_ONE_TO_ONE("1"),
	NORMAL_GROUP("2"),
	SYSTEM("3"),
	PROJECT("4"),
	;

	private String mTypeCode;

	private ChatRoomType(String value) {
		mTypeCode = value;
	}

	public String getValue() {
		return mTypeCode;
	}

	public boolean equals(ChatRoomType chatRoomType) {
		if (chatRoomType == null)
			return false;
		else
			return equals(chatRoomType.getValue());
	}

	public boolean equals(String roomType) {
		if (roomType == null) {
			return false;
		} else {
			return roomType.equals(getValue());
		}
	}

	/**
	 * Unlike the content and message type parsers, this returns null, not NONE, for null, empty or
	 * unmatched input, so callers must check for null. For example, "4" gives PROJECT and "x"
	 * gives null.
	 */
	public static ChatRoomType stringToChatRoomType(String roomTypeStr) {
		
		if (roomTypeStr == null || roomTypeStr.length() == 0) {
			return null;
		}
		
		for (ChatRoomType type : ChatRoomType.values()) {
			if (type.equals(roomTypeStr)) {
				return type;
			}
		}
		
		return null;
	}

}
