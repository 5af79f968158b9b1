/*
 * Maps the string codes for a chat message's content kind to enum constants. getValue returns a
 * constant's code, the equals overloads compare by code rather than by identity, and
 * stringToChatContentType turns a code back into a constant.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

public enum ChatContentType {

	NONE(""), // (값 없음)
	MESSAGE("0"), // 채팅
	ATTACHFILE("1"), // 첨부파일 : 이미지 설정값 있을 경우 이미지
	VOICE("2"), // 음성파일
	LINK("3"), // 링크
	EMOTICON("4"), // 이모티콘
	VIDEO("5"), // 비디오
	LADDER_GAME("6"), // 사다리게임
	;

	private String mTypeCode;

	private ChatContentType(String value) {
		mTypeCode = value;
	}

	public String getValue() {
		return mTypeCode;
	}

	public boolean equals(ChatContentType chatContentType) {
		if (chatContentType == null)
			return false;
		else
			return equals(chatContentType.getValue());
	}

	public boolean equals(String contentType) {
		if (contentType == null) {
			return false;
		} else {
			return contentType.equals(getValue());
		}
	}

	/**
	 * Null input, empty input and any code that matches no constant all yield NONE, so callers
	 * never receive null. For example, "4" gives EMOTICON and "9" gives NONE.
	 */
	public static ChatContentType stringToChatContentType(String contentTypeStr) {
		
		if (contentTypeStr == null || contentTypeStr.length() == 0) {
			return ChatContentType.NONE;
		}
		
		for (ChatContentType type : ChatContentType.values()) {
			if (type.equals(contentTypeStr)) {
				return type;
			}
		}
		
		return ChatContentType.NONE;
	}

}
