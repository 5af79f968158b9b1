/*
 * Holds a message receive confirmation (message id, employee and time stamp, all as strings) taken
 * from a publish/subscribe map. It can be rebuilt from a Parcel in the same order that
 * writeToParcel writes the three fields.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class NotiMsgReceiveConfirmResponse extends MQTTDataResponse implements Parcelable {

    private String msgId = null;
    private String empSeq = null;
    private String timeStamp = null;

    public NotiMsgReceiveConfirmResponse() {
        super();
    }

    /**
     * Read order must match writeToParcel: msgId, empSeq, timeStamp.
     */
    public NotiMsgReceiveConfirmResponse(Parcel in) {
        msgId = in.readString();
        empSeq = in.readString();
        timeStamp = in.readString();
    }

    public static final Creator<NotiMsgReceiveConfirmResponse> CREATOR = new Creator<NotiMsgReceiveConfirmResponse>() {
        @Override
        public NotiMsgReceiveConfirmResponse createFromParcel(Parcel in) {
            return new NotiMsgReceiveConfirmResponse(in);
        }

        @Override
        public NotiMsgReceiveConfirmResponse[] newArray(int size) {
            return new NotiMsgReceiveConfirmResponse[size];
        }
    };

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.MESSAGE_RECEIVE;
    }

    /**
     * Throws on a null or empty map and otherwise returns true.
     */
    @Override
    public boolean applyMqttJsonData(final String _groupSeq, final String _empSeq, final Map<String, Object> map) {
        if (map == null) {
            throw new NullPointerException("map is null~!");
        }
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }
        // Keys absent from the map leave the matching field null; a non-String value makes the
        // cast throw ClassCastException.
        setMsgId((String) map.get("msgId"));
        setEmpSeq((String) map.get("empSeq"));
        setTimeStamp((String) map.get("timeStamp"));
        return true;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getEmpSeq() {
        return empSeq;
    }

    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(empSeq);
        dest.writeString(timeStamp);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("type : ").append(getMqttType()).append("\n");
        sb.append("msgId : ").append(msgId).append("\n");
        sb.append("empSeq : ").append(empSeq).append("\n");
        sb.append("timeStamp : ").append(timeStamp).append("\n");
        return sb.toString();
    }

}
