/*
 * Maps the requested chat room kind to and from its one-letter string code; NONE holds the empty
 * code and serves as the fallback.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

/**
 * 채팅방의 종류를 나타내는 enum
 *
 */
public enum RequestChatRoomType {
	NONE(""), NORMAL_CHAT("A"), PROJECT_CHAT("B"), FAVORITES_CHAT("C");

	private String mTypeCode = null;
	private RequestChatRoomType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Compares codes through the String overload. Because it is an overload, Object.equals and
	 * collections do not use it.
	 */
	public boolean equals(RequestChatRoomType requestChatRoomType) {
		if(requestChatRoomType == null) {
			return false;
		}
		return this.equals(requestChatRoomType.getValue());
	}

	public boolean equals(String typeCode) {
		if(typeCode == null) {
			return false;
		}
		return typeCode.equals(getValue());
	}

	public static RequestChatRoomType stringToRequestChatRoomType(String typeCode) {
		// Null or empty input returns NONE at once. Otherwise the matching code wins, so "B" gives
		// PROJECT_CHAT, and an unknown code such as "Z" gives NONE.
		if(typeCode == null || typeCode.length() == 0) {
			return NONE;
		}

		RequestChatRoomType[] arrayTypes = values();
		for(RequestChatRoomType typeValue : arrayTypes) {
			if(typeValue.equals(typeCode)) {
				return typeValue;
			}
		}
		return NONE;
	}
}
