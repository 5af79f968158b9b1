/*
 * Holds a fax number together with its FaxNumberType and lets the pair travel between Android
 * components as a Parcelable. The type is written as its code string and turned back into the enum
 * on read, so the write order in writeToParcel must match the read order in the parcel
 * constructor.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FaxNumber implements Parcelable
{
    private FaxNumberType mType;
    private String mFaxNumber;

    public FaxNumber(FaxNumberType type, String faxNumber)
    {
        mType = type;
        mFaxNumber = faxNumber;
    }

    public FaxNumber(Parcel parcel)
    {
        // A code that matches no FaxNumberType, or a null string, leaves the type null here.
        mType = FaxNumberType.stringToFaxNumberType(parcel.readString());
        mFaxNumber = parcel.readString();
    }

    public FaxNumberType getType()
    {
        return mType;
    }

    public String getFaxNumber()
    {
        return mFaxNumber;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The type goes first, as its code string, and the number second; the parcel constructor
        // reads them back in that same order.
        parcel.writeString(mType.getValue());
        parcel.writeString(mFaxNumber);
    }

    public static final Creator<FaxNumber> CREATOR = new Creator<FaxNumber>()
    {
        public FaxNumber createFromParcel(Parcel source) {
            return new FaxNumber(source);
        }

        public FaxNumber[] newArray(int size) {
            return new FaxNumber[size];
        }
    };
}
