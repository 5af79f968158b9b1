/*
 * Parcelable pair of a link type and a Y/N flag, with JsonProperty setters so Jackson binds the
 * keys type and YN. The Parcel constructor reads type and then the flag, the same order that
 * writeToParcel writes them.
 */
package com.ixriren.bizbox.next.tab.note.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LinkListData implements Parcelable {

    private String type;
    private String YN;
    public static final String TYPE_SCHEDULE = "schedule";

    public LinkListData() {
    }

    public LinkListData(Parcel in) {
        this.type = in.readString();
        this.YN = in.readString();
    }

    /**
     * Starts with YN set to "Y"; the no-argument constructor instead leaves both fields null.
     */
    public LinkListData(String type) {
        this.type = type;
        this.YN = "Y";
    }

    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    public String getYN() {
        return YN;
    }

    @JsonProperty("YN")
    public void setYN(String YN) {
        this.YN = YN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(YN);
    }

    public static final Parcelable.Creator<LinkListData> CREATOR = new Parcelable.Creator<LinkListData>() {

        @Override
        public LinkListData createFromParcel(Parcel source) {
            return new LinkListData(source);
        }

        @Override
        public LinkListData[] newArray(int size) {
            return new LinkListData[size];
        }
    };

}
