/*
 * Maps message box kinds to fixed integer codes and back. stringToMessageBoxType takes an int code
 * and scans all constants, so 10 gives MSG_ALL_NOREAD and an unlisted code such as 7 falls back to
 * NONE.
 */
package com.ixriren.bizbox.next.tab.message.data;

public enum MessageBoxType
{
    NONE          (-1),     // 없음(기본값)
    MSG_ALL       (0),      // 전체함
    SEND          (1),      // 보낸함
    RECV_ALL      (2), // 받은 메시지함(읽은 메시지함 포함)
    RECV_NOREAD   (3),// 받은 메시지함(안읽은 메시지)
    FAVORITE      (4),      // 즐겨찾기
    RESERVATION   (5),   // 예약 메시지함
    MSG_ALL_NOREAD(10),// 전체함(안읽은 메시지)
    ;

    /**
     * The constructor sets this once for each constant, so the initial 0 is always replaced,
     * though MSG_ALL also passes 0.
     */
    int typeCode = 0;

    private MessageBoxType(int typeCode)
    {
        this.typeCode = typeCode;
    }

    public int getValue()
    {
        return this.typeCode;
    }

    public boolean equals(ReserveStateType reserveStateType)
    {
        if (reserveStateType == null)
        {
            return false;
        }

        return equals(reserveStateType.getValue());
    }

    public boolean equals(int typeCode)
    {
        return typeCode == getValue() ? true : false;
    }

    //--------------------------------------------------------------------
    public static MessageBoxType stringToMessageBoxType(int typeCode)
    {
        MessageBoxType[] values = MessageBoxType.values();

        for (MessageBoxType type : values)
        {
            if (type.equals(typeCode))
            {
                return type;
            }
        }

        return NONE;
    }
}
