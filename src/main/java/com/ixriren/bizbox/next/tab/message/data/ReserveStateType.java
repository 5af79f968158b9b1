/*
 * Maps reservation states to string codes. stringToReserveStateType returns NONE at once for null
 * or empty input and otherwise compares the code with each constant, so "1" yields COMPLET and an
 * unlisted code such as "7" yields NONE.
 */
package com.ixriren.bizbox.next.tab.message.data;

public enum ReserveStateType
{
    NONE    (""),     //  없음(기본값)
    CANCEL  ("-1"),   //  예약 취소
    WAIT    ("0"),    //  예약중
    COMPLET ("1"),    //  예약 완료
    FAIL    ("2"),    //  예약 실패
    ;

    private String mTypeCode;

    private ReserveStateType(String typeCode)
    {
        this.mTypeCode = typeCode;
    }

    public String getValue()
    {
        return this.mTypeCode;
    }

    /**
     * Two states count as equal when their code strings match, and a null argument gives false.
     */
    public boolean equals(ReserveStateType reserveStateType)
    {
        if (reserveStateType == null)
        {
            return false;
        }


        return equals(reserveStateType.getValue());
    }

    public boolean equals(String typeCode)
    {
        // Null input returns false instead of throwing.
        if (typeCode == null)
        {
            return false;
        }
        return typeCode.equals(getValue());
    }

    //--------------------------------------------------------------------
    public static ReserveStateType stringToReserveStateType(String typeCode)
    {
        if (typeCode == null || typeCode.length() == 0)
        {
            return NONE;
        }

        ReserveStateType[] values = ReserveStateType.values();

        for (ReserveStateType type : values)
        {
            if (type.equals(typeCode))
            {
                return type;
            }
        }

        return NONE;
    }
}
