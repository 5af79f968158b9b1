/*
 * Turns the JSON text of one MQTT message into the matching MQTTDataResponse subclass. The
 * constructor registers the candidate classes and keeps the group and employee identifiers.
 * getMQTTDataResponse reads the "type" field and converts it to an MQTTDataType. It then
 * instantiates each registered class in turn, keeps the first one whose getMqttType equals that
 * type, and fills it from the parsed map. Every failure path returns null.
 */
package com.ixriren.bizbox.next.tab.service.data;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.fasterxml.jackson.core.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mqtt message Json 파싱(Parsing)
 */
public class MQTTDataReponseFactory {

    private static final String TAG = "MQTTDataReponseFactory";

    /**
     * Each registered class needs a public no-argument constructor because instances are created
     * reflectively. Only the first class reporting a given type is ever used.
     */
    private ArrayList<Class<?>> listRegClass = new ArrayList<>();
    private String strGroupSeq = null;
    private String strEmpSeq = null;

    public MQTTDataReponseFactory(String groupSeq, String empSeq) {

        // 위치는 상관없지만
        // 매칭되는 타입값이 중복되면 안됨.
        listRegClass.add(NotiPushMessageResponse.class);
        listRegClass.add(NotiChatRoomInChatMessageListResponse.class);
        listRegClass.add(NotiChatRoomListResponse.class);
        listRegClass.add(NotiUserSyncResponse.class);
        listRegClass.add(NotiEventResponse.class);
        listRegClass.add(NotiMyGroupRegResponse.class);
        listRegClass.add(NotiMyGroupRegResponse.class);
        listRegClass.add(NotiOrgSyncTypeResponse.class);
        listRegClass.add(NotiUserStateResponse.class);
        listRegClass.add(NotiMsgReceiveConfirmResponse.class);
        listRegClass.add(NotiChatRoomListMultipleResponse.class);

        strGroupSeq = groupSeq;
        strEmpSeq = empSeq;
    }

    /**
     * MQTT Service로 받은 Message Json 값을 파싱하여 MqttDataResponse 데이터를 생성
     *
     * @param jsonData MQTT message Json 값
     * @return MQTTDataResponse
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public MQTTDataResponse getMQTTDataResponse(String jsonData) {

        AppLog.logError(TAG, "(getMQTTDataResponse)jsonData : " + jsonData);

        // Null or empty input returns null before any parsing is attempted.
        if (jsonData == null || jsonData.length() == 0) {
            return null;
        }

        MQTTDataResponse newMqttDataResponse = null;

        try {
            Map<String, Object> jData = JsonUtils.fromJson(jsonData, HashMap.class);

            if (!jData.containsKey(MQTTDataResponse.JSON_TYPE_KEY)) {
                return null;
            }

            MQTTDataType type = MQTTDataType.stringToMQTTDataType((String) jData.get(MQTTDataResponse.JSON_TYPE_KEY));

            if (type == null) {
                return null;
            }

            // For example, {"type":"003",...} maps to CHAT_MESSAGE_LIST_TYPE, and the scan stops
            // at NotiChatRoomInChatMessageListResponse. If no registered class reports the type,
            // the result stays null.
            for (Class<?> clazz : listRegClass) {

                if (clazz == null) {
                    continue;
                }

                // A fresh instance is created for each candidate only to ask for its type;
                // instances that don't match are discarded.
                MQTTDataResponse mqttReponse = (MQTTDataResponse) clazz.newInstance();
                boolean ret = type == (MQTTDataType) clazz.getMethod("getMqttType").invoke(mqttReponse);

                if (ret == true) {
                	// The result is assigned only after applyMqttJsonData returns. If it throws,
                	// the exception is caught below and null is returned.
                	mqttReponse.applyMqttJsonData(strGroupSeq, strEmpSeq, jData);
                	newMqttDataResponse = mqttReponse;
                	break;
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLog.logError(TAG, "------------------------------------------");
        AppLog.logError(TAG, ">>>>> newMqttDataResponse : " + newMqttDataResponse);
        AppLog.logError(TAG, "------------------------------------------");

        return newMqttDataResponse;
    }
}
