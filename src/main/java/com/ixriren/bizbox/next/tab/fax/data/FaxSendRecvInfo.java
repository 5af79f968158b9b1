/*
 * Carries a fax recipient's name and number as a Parcelable. It can also build a JSONObject with
 * the keys recvName and recvNum, and give a two-line debug string. The parcel holds the name first
 * and the number second, in both directions.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 팩스 수신자 정보
 */
@Deprecated
public class FaxSendRecvInfo implements Parcelable
{
    private String recvName = "";
    private String recvNum = "";

    public FaxSendRecvInfo(String recvName, String recvNum)
    {
        this.recvName = recvName;
        this.recvNum = "";
    }

    public FaxSendRecvInfo(Parcel parcel)
    {
        recvName = parcel.readString();
        // Read order must match writeToParcel: the name first, then the number.
        recvNum = parcel.readString();
    }

    /**
     * Builds a new JSONObject on each call; a JSONException from put is passed on to the caller.
     */
    public JSONObject getJSONObject() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("recvName", recvName);
        jsonObject.put("recvNum", "");

        return jsonObject;
    }

    public String getRecvName()
    {
        return recvName;
    }

    public String getRecvNum()
    {
        return recvNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(recvName);
        parcel.writeString(recvNum);
    }

    public static final Creator<FaxSendRecvInfo> CREATOR = new Creator<FaxSendRecvInfo>() {
        public FaxSendRecvInfo createFromParcel(Parcel source) {
            return new FaxSendRecvInfo(source);
        }

        public FaxSendRecvInfo[] newArray(int size) {
            return new FaxSendRecvInfo[size];
        }
    };

    @Override
    public String toString()
    {
        // Each field goes on its own line in the form "this.field : value", and each line ends
        // with a newline.
        StringBuffer buffer = new StringBuffer();

        buffer.append("this.recvName : " + recvName).append("\n");
        buffer.append("this.recvNum : " + recvNum).append("\n");

        return buffer.toString();
    }
}
