/*
 * Maps each kind of fax number to the code string used when it is stored or parcelled, and turns
 * such a code back into the enum.
 */
package com.ixriren.bizbox.next.tab.fax.data;

public enum FaxNumberType
{
    /** 회사번호 */
    COMPANY ("1"),
    /** 개인번호 */
    HOME ("2");

    private String mTypeCode = null;

    private FaxNumberType(String mTypeCode)
    {
        this.mTypeCode = mTypeCode;
    }

    public String getValue()
    {
        return mTypeCode;
    }

    public boolean equals(FaxNumberType type)
    {
        return mTypeCode.equals(type.getValue());
    }

    public boolean equals(String typeCode)
    {
        return mTypeCode.equals(typeCode);
    }

    public static FaxNumberType stringToFaxNumberType(String value)
    {
        // Resolves to the String overload of equals, so this compares codes; a null or unmatched
        // value falls through both checks and returns null.
        if (COMPANY .equals(value))
        {
            return COMPANY;
        }

        if (HOME .equals(value))
        {
            return HOME;
        }

        return null;
    }

}
