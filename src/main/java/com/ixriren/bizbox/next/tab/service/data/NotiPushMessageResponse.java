/*
 * Turns a publish/subscribe push message into a PushMessageData for the current employee and
 * carries it between components as a Parcelable. applyMqttJsonData looks up this employee's entry
 * in the "receiver" map, takes the language, counters and push flag from it, and uses that
 * language to pick the content and preview text. It then copies the event type, sub type, view
 * type, data, sound and mobile view flag from the top level. getRoomId and isPush read the built
 * data afterwards.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushCount;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.push.data.ViewType;

import java.util.Map;

/**
 * <pre>
 * 1. 개용    : PUB/SUB 으로 부터 받은 푸시 메시지를 수신하기 위하여 사용합니다.
 * </pre>
 */
public class NotiPushMessageResponse extends MQTTDataResponse implements Parcelable {

    private PushMessageData pushMessageData = null;
    /**
     * True only when this employee's receiver entry had "pushYn" equal to "Y".
     */
    private boolean isPushYn = false;

    public NotiPushMessageResponse() {
        super();
    }

    /**
     * Reads the nested data, then a byte where 1 means true, matching writeToParcel.
     */
    public NotiPushMessageResponse(Parcel in) {
        pushMessageData = in.readParcelable(PushMessageData.class.getClassLoader());
        isPushYn = (in.readByte() == 1);
    }

    public static final Creator<NotiPushMessageResponse> CREATOR = new Creator<NotiPushMessageResponse>() {
        @Override
        public NotiPushMessageResponse createFromParcel(Parcel in) {
            return new NotiPushMessageResponse(in);
        }

        @Override
        public NotiPushMessageResponse[] newArray(int size) {
            return new NotiPushMessageResponse[size];
        }
    };

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.PUSH_MESSAGE_TYPE;
    }

    /**
     * Returns false and leaves earlier state untouched when there is no "receiver" map or it has
     * no entry for _empSeq; returns true once the data is built.
     */
    @Override
    public boolean applyMqttJsonData(final String _groupSeq, final String _empSeq, final Map<String, Object> map) {
        if (map == null) {
            throw new NullPointerException("map is null~!");
        }
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }
        // Both caller ids are required, because _empSeq is the key into the receiver map.
        if (_groupSeq == null) {
            throw new NullPointerException("strGroupSeq is null~!");
        }
        if (_empSeq == null) {
            throw new NullPointerException("strEmpSeq is null~!");
        }

        // Language key for the content and preview maps; it stays as set here when this employee's
        // entry is null.
        String lang = "";
        PushCount count = null;
        if (map != null
            && map.containsKey("receiver") == true) {
            Map<String, Object> receiver = (Map<String, Object>) map.get("receiver");
            if (receiver != null
                && receiver.containsKey(_empSeq) == true) {
                Map<String, Object> innerReceiver = (Map<String, Object>) receiver.get(_empSeq);
                if (innerReceiver == null) {
                    lang = "";
                } else {
                    lang = (String) innerReceiver.get("lang");
                }
                // The whole per-employee entry, not a nested object, is converted to PushCount.
                count = innerReceiver == null ? null : JsonUtils.convertToClass(innerReceiver, PushCount.class);
                // Only the exact string "Y" counts; "N", null or any other value gives false.
                isPushYn = (innerReceiver == null) ? false : "Y".equals(innerReceiver.get("pushYn"));
            } else {
                // 내 사원 정보가 수신자에 없으면 처리하지 않음
                return false;
            }
        } else {
            return false;
        }

        EventType eventType = EventType.getEventType((String) map.get("eventType"));
        EventSubType eventSubtype = EventSubType.getEventSubType((String) map.get("eventSubType"));
        ViewType viewType = ViewType.getViewType((String) map.get("viewType"));
        Object data = map.get("data");
        String content = null;
        // Content maps language to text; for example, with lang "ko" and content
        // {"ko":"A","en":"B"}, content becomes "A", and it stays null when that key is missing.
        if (map.get("content") != null) {
            Map<String, String> contentMap = (Map<String, String>) map.get("content");
            if (contentMap != null && contentMap.containsKey(lang) == true) {
                content = contentMap.get(lang);
            }
        }
        String preview = null;
        if (map.get("preview") != null) {
            Map<String, String> previewMap = (Map<String, String>) map.get("preview");
            if (previewMap != null && previewMap.containsKey(lang) == true) {
                preview = previewMap.get(lang);
            }
        }

        String useSound = (String) map.get("sound");
        String mobileViewYn = (String) map.get("mobileViewYn");

        // A new PushMessageData replaces any earlier one on each successful call.
        pushMessageData = new PushMessageData();
        // The stored type is this class's MQTT type value, not a value from the map.
        pushMessageData.setType(getMqttType() != null ? getMqttType().getValue() : null);
        pushMessageData.setEventType(eventType);
        pushMessageData.setEventSubType(eventSubtype);
        pushMessageData.setViewType(viewType);
        pushMessageData.setData(data);
        pushMessageData.setCount(count);
        pushMessageData.setContent(content);
        pushMessageData.setPreview(preview);
        pushMessageData.setSound(useSound);
        pushMessageData.setMobileViewYn(mobileViewYn);

        return true;
    }

    /**
     * Returns null when no data or no payload exists; otherwise the payload is cast to PushTalk,
     * so it must be that type.
     */
    public String getRoomId() {
        if (pushMessageData == null) {
            return null;
        }
        BasePushData pushData = pushMessageData.getPushData();
        if (pushData == null) {
            return null;
        }
        PushTalk pushTalk = (PushTalk) pushData;
        return pushTalk.getRoomId();
    }

    public PushMessageData getPushMessageData() {
        return pushMessageData;
    }

    public boolean isPush() {
        return isPushYn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pushMessageData, flags);
        // The boolean is stored as one byte, 1 or 0, which the Parcel constructor compares with 1.
        dest.writeByte((byte) (isPushYn ? 1 : 0));
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("type : ").append(getMqttType()).append("\n");
        sb.append("isPushYn : ").append(isPushYn).append("\n");
        sb.append("pushMessageData : ").append("\n").append(pushMessageData).append("\n");
        return sb.toString();
    }


}
