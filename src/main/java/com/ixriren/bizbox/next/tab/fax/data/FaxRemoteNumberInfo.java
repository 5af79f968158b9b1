/*
 * Holds a remote party's company, name and fax number, passed between Android components as a
 * Parcelable. It can also be turned into a FaxRecvInfo. The parcel carries the company, then the
 * name, then the number, and both directions must keep that order.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;

import java.util.UUID;

public class FaxRemoteNumberInfo implements Parcelable
{
    private String faxCompany;
    private String faxName;
    private String faxNumber;

    public FaxRemoteNumberInfo(String name, String faxNumber)
    {
        // The two-argument form leaves the company null; writeToParcel writes that null and the
        // parcel constructor reads it back as null.
        this(null, name, faxNumber);
    }

    public FaxRemoteNumberInfo(String company, String name, String faxNumber)
    {
        this.faxCompany = company;
        this.faxName = name;
        this.faxNumber = faxNumber;
    }

    public FaxRemoteNumberInfo(Parcel parcel)
    {
        faxCompany = parcel.readString();
        faxName = parcel.readString();
        faxNumber = parcel.readString();
    }

    public String getFaxCompany()
    {
        return faxCompany;
    }

    public String getFaxName()
    {
        return faxName;
    }

    public String getFaxNumber()
    {
        return faxNumber;
    }

    /**
     * Builds a new FaxRecvInfo with a fresh key on each call. The key is a random UUID with its
     * dashes removed, so it has 32 hex characters (36 minus 4 dashes). Only the number and the
     * name are copied; the company is not carried over.
     */
    public FaxRecvInfo getFaxRecvInfoInstance() {
        FaxRecvInfo faxRecvInfo = new FaxRecvInfo();

        faxRecvInfo.setFaxKey(UUID.randomUUID().toString().replace("-", ""));
        faxRecvInfo.setFaxNo(faxNumber);
        faxRecvInfo.setUserName(faxName);

        return faxRecvInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(faxCompany);
        parcel.writeString(faxName);
        parcel.writeString(faxNumber);
    }

    public static final Creator<FaxRemoteNumberInfo> CREATOR = new Creator<FaxRemoteNumberInfo>()
    {
        public FaxRemoteNumberInfo createFromParcel(Parcel source) {
            return new FaxRemoteNumberInfo(source);
        }

        public FaxRemoteNumberInfo[] newArray(int size) {
            return new FaxRemoteNumberInfo[size];
        }
    };
}
