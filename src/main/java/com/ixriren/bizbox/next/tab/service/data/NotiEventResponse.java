/*
 * Holds one event notification received over publish/subscribe: event type, sender, group and a
 * PushCount. applyMqttJsonData fills it from a decoded JSON map, and the Parcel constructor and
 * writeToParcel carry it between components, which needs both to read and write eventType,
 * senderSeq, groupSeq and count in the same order.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushCount;

import java.util.Map;

/**
 * <pre>
 * 1. 개용    : PUB/SUB 으로 부터 받은 이벤트 정보를 수신하기 위하여 사용합니다.
 * </pre>
 */
public class NotiEventResponse extends MQTTDataResponse implements Parcelable {

    private EventType eventType = null;
    private String senderSeq = null;
    private String groupSeq = null;
    /**
     * Counter payload converted from the map's "count" value; stays null when it is absent.
     */
    private PushCount count = null;

    public NotiEventResponse() {
        super();
    }

    /**
     * The event type comes back from the constant name that writeToParcel stored, passed through
     * EventType.getEventType.
     */
    public NotiEventResponse(Parcel in) {
        this.eventType = EventType.getEventType(in.readString());
        this.senderSeq = in.readString();
        this.groupSeq = in.readString();
        count = in.readParcelable(PushCount.class.getClassLoader());
    }

    public static final Creator<NotiEventResponse> CREATOR = new Creator<NotiEventResponse>() {
        @Override
        public NotiEventResponse createFromParcel(Parcel in) {
            return new NotiEventResponse(in);
        }

        @Override
        public NotiEventResponse[] newArray(int size) {
            return new NotiEventResponse[size];
        }
    };

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.EVENT_RECEIVE_TYPE;
    }

    /**
     * Throws on a null or empty map and otherwise returns true; the caller's group and employee
     * arguments are not consulted.
     */
    @Override
    public boolean applyMqttJsonData(final String _groupSeq, final String _empSeq, final Map<String, Object> map) {
        if (map == null) {
            throw new NullPointerException("map is null~!");
        }
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }
        setEventType(EventType.getEventType((String) map.get("eventType")));
        setSenderSeq((String) map.get("senderSeq"));
        setGroupSeq((String) map.get("groupSeq"));
        // JsonUtils converts the nested "count" object into a PushCount.
        setCount(JsonUtils.convertToClass(map.get("count"), PushCount.class));
        return true;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getSenderSeq() {
        return senderSeq;
    }

    public void setSenderSeq(String senderSeq) {
        this.senderSeq = senderSeq;
    }

    public String getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
    }

    public PushCount getCount() {
        return count;
    }

    public void setCount(PushCount count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum constant name, or null when no type is set.
        dest.writeString(eventType == null ? null : eventType.name());
        dest.writeString(senderSeq);
        dest.writeString(groupSeq);
        dest.writeParcelable(count, flags);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("type : ").append(getMqttType()).append("\n");
        sb.append("eventType : ").append(eventType).append("\n");
        sb.append("senderSeq : ").append(senderSeq).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("count").append("\n");
        // The count section is appended only when a count exists, leaving the bare "count" heading
        // otherwise.
        if (count != null) {
            sb.append(count.toString()).append("\n");
        }
        return sb.toString();
    }

}
