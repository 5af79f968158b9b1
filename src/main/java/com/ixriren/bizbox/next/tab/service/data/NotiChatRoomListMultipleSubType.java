/*
 * Maps the subtype codes of a multi-room notification to enum constants and returns NONE for codes
 * it does not recognise. getValue returns the code that is written into a Parcel.
 */
package com.ixriren.bizbox.next.tab.service.data;

public enum NotiChatRoomListMultipleSubType {

    /**
     * UNKNOWN
     */
    NONE(""),

    /**
     * ASCII 1(0x31)
     */
    ROOM_MULTIPLE_OUT("1"),

    /**
     * ASCII 2(0x32)
     */
    ROOM_MULTIPLE_READ("2");

    private String code = null;

    private NotiChatRoomListMultipleSubType(String code){
        this.code = code;
    }

    public String getValue(){
        return this.code;
    }

    /**
     * Compares by code rather than identity; a null argument is simply unequal.
     */
    public boolean equals(NotiChatRoomListMultipleSubType builderData) {

        if(builderData == null){
            return false;
        }

        return this.equals(builderData.getValue());
    }

    public boolean equals(String code) {

        if (code == null) {
            return false;
        }

        return code.equals(this.getValue());
    }

    /**
     * For example, "1" gives ROOM_MULTIPLE_OUT and "3" gives NONE. Null and empty return NONE
     * before the scan, so the result is never null.
     */
    public static NotiChatRoomListMultipleSubType stringToType(String code) {

        if (code == null || code.length() == 0) {
            return NotiChatRoomListMultipleSubType.NONE;
        }

        NotiChatRoomListMultipleSubType[] datas = NotiChatRoomListMultipleSubType.values();

        for (NotiChatRoomListMultipleSubType data : datas) {

            if (data.equals(code)) {
                return data;
            }
        }

        return NotiChatRoomListMultipleSubType.NONE;
    }
}
