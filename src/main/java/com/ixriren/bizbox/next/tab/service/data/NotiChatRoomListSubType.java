/*
 * Lists the kinds of chat room list update and maps each to the code string that arrives in
 * messages.
 */
package com.ixriren.bizbox.next.tab.service.data;

/**
 * <pre>
 * 채팅방 목록에서의 갱신 유형.
 * </pre>
 */
public enum NotiChatRoomListSubType {
    NONE(""),
    ROOM_INVITE("1"),
    ROOM_OUT("2"),
    ;

    private String code = null;

    private NotiChatRoomListSubType(final String _code) {
        code = _code;
    }

    public String getValue() {
        return code;
    }

    /**
     * These overloads compare codes and do not override Object.equals.
     */
    public boolean equals(NotiChatRoomListSubType type) {
        if (type == null) {
            return false;
        }
        return equals(type.getValue());
    }

    public boolean equals(String _code) {
        if (_code == null) {
            return false;
        }
        return _code.equals(getValue());
    }

    /**
     * Null or empty input gives NONE, as does any code without a match; "1" gives ROOM_INVITE.
     */
    public static NotiChatRoomListSubType stringToType(final String str) {
        if (str == null || str.length() == 0) {
            return NONE;
        }
        NotiChatRoomListSubType[] types = NotiChatRoomListSubType.values();
        for (NotiChatRoomListSubType type : types) {
            boolean isEqual = type.equals(str);
            if (isEqual == true) {
                return type;
            }
        }
        return NONE;
    }
}
