package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcelable;

import java.util.Map;

/**
 * MQTT Mattt Data Type : 푸쉬메세지,유저싱크,대화방목록 등 정의
 */
public abstract class MQTTDataResponse implements Parcelable {

	/**
     * JSON key
     */
    public static final String JSON_TYPE_KEY = "type";

	/**
     * Data Type 읽기 : 푸쉬메세지,유저싱크,대화방목록 등
     * @return MQTTDataType
     */
    public abstract MQTTDataType getMqttType();

    /**
     * MQTT Json 값 Parsing
     * @param jData MQTT Json 값
     * @return boolean
     */
    public abstract boolean applyMqttJsonData(String groupSeq, String empSeq, Map<String, Object> jData);
}
