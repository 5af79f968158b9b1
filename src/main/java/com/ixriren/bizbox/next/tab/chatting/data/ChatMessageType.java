/*
 * Lists chat message kinds by their string codes. It has code-comparing equals overloads and a
 * parser that turns a code back into a constant.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

public enum ChatMessageType {

	NONE(""), // ""
	NORMAL_MSG("1"), // 일반 메시지
	SYSTEM_EXCLUDE_MSG("2"), // 시스템 메시지(제외처리)
	SYSTEM_INCLUDE_MSG("3"), // 시스템 메시지(포함처리)
	;

	private String mTypeCode;

	private ChatMessageType(String value) {
		mTypeCode = value;
	}

	public String getValue() {
		return mTypeCode;
	}

	public boolean equals(ChatMessageType chatMesasgeType) {
		if (chatMesasgeType == null)
			return false;
		else
			return equals(chatMesasgeType.getValue());
	}

	public boolean equals(String messageType) {
		if (messageType == null)
			return false;
		return messageType.equals(mTypeCode);
	}

	/**
	 * Null, empty or unmatched input returns NONE rather than null. For example, "3" gives
	 * SYSTEM_INCLUDE_MSG and "7" gives NONE.
	 */
	public static ChatMessageType stringToChatMessageType(String messageTypeStr) {
		if (messageTypeStr == null || messageTypeStr.length() == 0) {
			return ChatMessageType.NONE;
		}
		
		for (ChatMessageType type : ChatMessageType.values()) {
			if (type != null) {
				if (type.equals(messageTypeStr)) {
					return type;
				}
			}
		}

		return ChatMessageType.NONE;
	}

}
