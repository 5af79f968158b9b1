/*
 * Holds one chat room list update received over publish/subscribe and lets it travel between
 * Android components as a Parcelable. applyMqttJsonData fills the fields from a decoded JSON map,
 * converting the room type and update type strings to enums and the "receiver" value to a
 * participant list. The Parcel constructor and writeToParcel must keep the same field order:
 * roomId, room type value, outEmpSeq, sub type value, then the list. isIncludeListParticipantInfo
 * answers whether a given employee is among the listed participants.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 1. 개용    : PUB/SUB 으로 부터 받은 채팅방 목록 갱신 정보를 수신하기 위하여 사용합니다.
 * </pre>
 */
public class NotiChatRoomListResponse extends MQTTDataResponse implements Parcelable {

    private String roomId = null;
    private ChatRoomType roomType = null;
    /**
     * Filled from the map's "empSeq" key, which names the employee the update is about.
     */
    private String outEmpSeq = null;
    /**
     * Stays null until set; once parsed from a string, an unknown or missing code becomes NONE
     * rather than null.
     */
    private NotiChatRoomListSubType subType = null;
    /**
     * Participants taken from the "receiver" value; may be null until applyMqttJsonData or
     * writeToParcel runs.
     */
    private List<ChattingRoomParticipantInfo> recvList = null;

    public NotiChatRoomListResponse() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later field.
     */
    public NotiChatRoomListResponse(Parcel in) {
        roomId = in.readString();
        roomType = ChatRoomType.stringToChatRoomType(in.readString());
        outEmpSeq = in.readString();
        subType = NotiChatRoomListSubType.stringToType(in.readString());
        // Parcel.readList adds into an existing list, so the list has to exist before it is
        // filled.
        if (recvList == null) {
            recvList = new ArrayList<>();
        }
        in.readList(recvList, ChattingRoomParticipantInfo.class.getClassLoader());
    }

    public static final Creator<NotiChatRoomListResponse> CREATOR = new Creator<NotiChatRoomListResponse>() {
        @Override
        public NotiChatRoomListResponse createFromParcel(Parcel in) {
            return new NotiChatRoomListResponse(in);
        }

        @Override
        public NotiChatRoomListResponse[] newArray(int size) {
            return new NotiChatRoomListResponse[size];
        }
    };

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.CHAT_ROOM_LIST_TYPE;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public ChatRoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(ChatRoomType roomType) {
        this.roomType = roomType;
    }

    /**
     * String overload, used when applying JSON, that converts the raw room type code through
     * ChatRoomType.stringToChatRoomType.
     */
    public void setRoomType(String strRoomType) {
        this.roomType = ChatRoomType.stringToChatRoomType(strRoomType);
    }

    public String getOutEmpSeq() {
        return outEmpSeq;
    }

    public void setOutEmpSeq(String strOutEmpSeq) {
        this.outEmpSeq = strOutEmpSeq;
    }

    public NotiChatRoomListSubType getSubType() {
        return subType;
    }

    public void setSubType(NotiChatRoomListSubType subType) {
        this.subType = subType;
    }

    /**
     * Takes the raw "subType" code; for example "2" becomes ROOM_OUT, and an empty or unknown code
     * becomes NONE.
     */
    public void setChatRoomReflashType(String strChatRoomReflashType) {
        this.subType = NotiChatRoomListSubType.stringToType(strChatRoomReflashType);
    }

    public void setListParticipantInfo(List<ChattingRoomParticipantInfo> recvList) {
        this.recvList = recvList;
    }

    public List<ChattingRoomParticipantInfo> getListParticipantInfo() {
        return recvList;
    }

    /**
     * Returns false when the list is null or empty or the target is null, and skips null entries;
     * for example, with participants whose empSeq values are "10" and "20", a target of "20"
     * returns true and "30" returns false.
     */
    public boolean isIncludeListParticipantInfo(String targetEmpSeq) {
        boolean bInclude = false;
        if (recvList != null
                && recvList.isEmpty() == false) {
            if (targetEmpSeq == null) {
                return false;
            }
            for (ChattingRoomParticipantInfo info : recvList) {
                if (info == null) {
                    continue;
                }
                if (targetEmpSeq.equals(info.getEmpSeq())) {
                    bInclude = true;
                    break;
                }
            }
        }
        return bInclude;
    }

    /**
     * Throws on a null or empty map and otherwise returns true; each value must be a String or
     * null, or the cast throws ClassCastException.
     */
    @Override
    public boolean applyMqttJsonData(final String myGroupSeq, final String myEmpSeq, final Map<String, Object> map) {
        if (map == null) {
            throw new NullPointerException("map is null~!");
        }
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }
        setRoomId((String) map.get("roomId"));
        setRoomType((String) map.get("roomType"));
        setOutEmpSeq((String) map.get("empSeq"));
        setChatRoomReflashType((String) map.get("subType"));
        // JsonUtils turns the generic "receiver" value into a typed ArrayList of participant
        // entries.
        setListParticipantInfo(JsonUtils.convertToType(map.get("receiver"), new TypeReference<ArrayList<ChattingRoomParticipantInfo>>() {
        }));
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomType == null ? null : roomType.getValue());
        dest.writeString(outEmpSeq);
        dest.writeString(subType == null ? null : subType.getValue());
        // A null list is replaced by an empty one before writing, so after parceling this object's
        // getter returns an empty list instead of null.
        if (recvList == null) {
            recvList = new ArrayList<>();
        }
        dest.writeList(recvList);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("type : ").append(getMqttType()).append("\n");
        sb.append("roomId : ").append(roomId).append("\n");
        sb.append("roomType : ").append(roomType).append("\n");
        sb.append("outEmpSeq : ").append(outEmpSeq).append("\n");
        sb.append("subType : ").append(subType).append("\n");
        sb.append("recvList").append("\n");
        sb.append("-------------------------------").append("\n");
        // Null participants are skipped so that the dump does not need a null check per entry.
        if (recvList != null
                && recvList.isEmpty() == false) {
            for (ChattingRoomParticipantInfo info : recvList) {
                if (info == null) {
                    continue;
                }
                sb.append("  ").append(info.toString()).append("\n");
            }
        }
        sb.append("-------------------------------").append("\n");
        return sb.toString();
    }

}
