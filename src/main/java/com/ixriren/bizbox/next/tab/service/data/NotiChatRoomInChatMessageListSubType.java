/*
 * Maps the one-character subtype codes of a chat-message-list notification to enum constants, with
 * NONE for anything unrecognised. stringToType is the entry point used both when parsing JSON and
 * when reading a Parcel, and getValue returns the code for writing.
 */
package com.ixriren.bizbox.next.tab.service.data;

public enum NotiChatRoomInChatMessageListSubType {

    /**
     * UNKNOWN
     */
    NONE(""),

    /**
     * ASCII 1(0x31)
     */
    CHAT_ROOM_INVITE("1"),

    /**
     * ASCII 2(0x32)
     */
    CHAT_ROOM_OUT("2"),

    /**
     * ASCII 3(0x33)
     */
    CHAT_MESSAGE_SEND("3"),

    /**
     * ASCII 4(0x34)
     */
    CHAT_MESSAGE_READ("4"),

    /**
     * ASCII 5(0x35)
     */
    CHAT_MESSAGE_COMPLET_THUMNAIL_IMAGE("5");

    private String code = null;

    private NotiChatRoomInChatMessageListSubType(String code){
        this.code = code;
    }

    public String getValue(){
        return this.code;
    }

    /**
     * These overloads compare by code string; Enum's identity-based equals(Object) and == are
     * unaffected.
     */
    public boolean equals(NotiChatRoomInChatMessageListSubType builderData) {

        if (builderData == null) {
            return false;
        }

        return equals(builderData.getValue());
    }

    public boolean equals(String code) {

        if (code == null) {
            return false;
        }

        return code.equals(getValue());
    }

    /**
     * Scans every constant in order. For example, "3" gives CHAT_MESSAGE_SEND, while "9", "" or
     * null give NONE, so callers never receive null.
     */
    public static NotiChatRoomInChatMessageListSubType stringToType(String code) {

        if (code == null || code.length() == 0) {
            return NotiChatRoomInChatMessageListSubType.NONE;
        }

        NotiChatRoomInChatMessageListSubType[] datas = NotiChatRoomInChatMessageListSubType.values();

        for (NotiChatRoomInChatMessageListSubType data : datas) {
            if (data.equals(code)) {
                return data;
            }
        }

        return NotiChatRoomInChatMessageListSubType.NONE;
    }
}
