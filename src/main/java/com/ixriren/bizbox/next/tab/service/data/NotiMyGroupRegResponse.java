/*
 * Represents a notice that carries no fields, so it is identified only by its MQTT type and
 * parcels as nothing.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * <pre>
 * 즐겨찾기 등록 알림. 담고 있는 데이터가 없으며 동작 없음.
 * </pre>
 */
public class NotiMyGroupRegResponse extends MQTTDataResponse implements Parcelable {

    public NotiMyGroupRegResponse() {
        super();
    }

    /**
     * Nothing is read because writeToParcel writes nothing, so the two stay in step.
     */
    public NotiMyGroupRegResponse(Parcel in) {
        // 읽을 필드 없음
    }

    public static final Creator<NotiMyGroupRegResponse> CREATOR = new Creator<NotiMyGroupRegResponse>() {
        @Override
        public NotiMyGroupRegResponse createFromParcel(Parcel in) {
            return new NotiMyGroupRegResponse(in);
        }

        @Override
        public NotiMyGroupRegResponse[] newArray(int size) {
            return new NotiMyGroupRegResponse[size];
        }
    };

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.MYGROUP_REG;
    }

    /**
     * Returns true for any map, including null or empty, because there is nothing to extract.
     */
    @Override
    public boolean applyMqttJsonData(final String _groupSeq, final String _empSeq, final Map<String, Object> map) {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no bytes; adding a field here requires reading it in the Parcel constructor as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 쓸 필드 없음
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("type : ").append(getMqttType()).append("\n");
        return sb.toString();
    }

}
