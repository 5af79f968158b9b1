/*
 * Holds a type "007" notification that applies one subtype to several chat rooms at once: a list
 * of room IDs, an employee identifier, a timestamp and a subtype. applyMqttJsonData fills it from
 * the parsed map. The Parcel constructor and writeToParcel carry it across a broadcast using the
 * same field order. The timestamp is kept as the received string and converted to a number only
 * when read.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  type == '007' 반환 값
 */
public class NotiChatRoomListMultipleResponse extends MQTTDataResponse implements Parcelable {

	public static final Parcelable.Creator<NotiChatRoomListMultipleResponse> CREATOR = new Parcelable.Creator<NotiChatRoomListMultipleResponse>() {

		public NotiChatRoomListMultipleResponse createFromParcel(Parcel in) {
			return new NotiChatRoomListMultipleResponse(in);
		}

		public NotiChatRoomListMultipleResponse[] newArray(int size) {
			return new NotiChatRoomListMultipleResponse[size];
		}
	};

	/**
	 * 대화방 아이디 목록
	 */
    private List<String> listRoomIds = null;

    /**
     * 유저 Num 아이디
     */
    private String empSeq = null;

    /**
     * (string) 타임스탬프
     */
    private String timeStamp = null;

	/**
	 * Null until set; a null value is parcelled as a null code and comes back as NONE.
	 */
	private NotiChatRoomListMultipleSubType subType = null;


	/**
	 * 생성자
	 */
    public NotiChatRoomListMultipleResponse() {
    	
    }

	/**
	 * Parcel 인자로 받는 생성자
	 * @param pcParcel Parcel
	 */
	public NotiChatRoomListMultipleResponse(Parcel pcParcel) {

		// The field order here must mirror writeToParcel: room list, empSeq, timeStamp, subType
		// code.
		listRoomIds = new ArrayList<String>();
		pcParcel.readStringList(listRoomIds);

		empSeq = pcParcel.readString();
		timeStamp = pcParcel.readString();
		subType = NotiChatRoomListMultipleSubType.stringToType(pcParcel.readString());
	}

	@Override
    public MQTTDataType getMqttType() {
    	return MQTTDataType.CHAT_ROOM_LIST_MULTIPLE_TYPE;
    }

	public List<String> getRoomIds() {
		return listRoomIds;
	}

	public void setRoomIds(List<String> listRoomIds) {
		this.listRoomIds = listRoomIds;
	}

	public String getEmpSeq() {
		return empSeq;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	/**
	 * Parses the string on every call. Null or empty gives 0, "1700000000" gives 1700000000, and a
	 * non-numeric string is logged and also gives 0.
	 */
	public long getTimeStamp() {

		if (timeStamp == null || timeStamp.length() == 0) {
			return 0;
		}

		long stamp = 0;

		try {
			stamp = Long.parseLong(timeStamp);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return stamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public NotiChatRoomListMultipleSubType getSubType() {
		return subType;
	}

	public void setSubType(NotiChatRoomListMultipleSubType subType) {
		this.subType = subType;
	}

	/**
	 * Null, empty or unknown codes become NONE; for example, "2" becomes ROOM_MULTIPLE_READ.
	 */
	public void setSubType(String subType) {
		this.subType = NotiChatRoomListMultipleSubType.stringToType(subType);
	}

	/**
	 * MQTT Json 값 Parsing
	 * @param jData MQTT Json 값
	 * @return boolean
	 */
    @SuppressWarnings("unchecked")
    @Override
    public boolean applyMqttJsonData(String groupSeq, String empSeq, Map<String, Object> jData) {

		if (jData == null) {
			throw new NullPointerException("map is null~!");
		}

		if (jData.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}

		// A missing key leaves the list null. The list cast is unchecked, so an element of another
		// JSON type is noticed only when it is used as a String, while a non-list value throws
		// ClassCastException here.
		setRoomIds((List<String>) jData.get("roomIds"));
    	setEmpSeq((String) jData.get("empSeq"));
		// timeStamp must arrive as a JSON string; a JSON number fails this cast.
		setTimeStamp((String) jData.get("timeStamp"));
		setSubType((String) jData.get("subType"));

    	return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeStringList(listRoomIds);
		dest.writeString(empSeq);
		dest.writeString(timeStamp);
		dest.writeString(subType == null ? null : subType.getValue());
	}

	@Override
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("type : ").append(getMqttType()).append("\n");
        buf.append("empSeq : ").append(empSeq).append("\n");
		buf.append("timeStamp : ").append(timeStamp).append("\n");
		buf.append("subType : ").append(subType).append("\n");

		// Prints one room ID per line between two separators, skipping null entries; a null or
		// empty list prints only the separators.
		buf.append("listRoomIds").append("\n");
		buf.append("-------------------------------").append("\n");

		if(listRoomIds != null && listRoomIds.isEmpty() == false) {

			for(String i : listRoomIds){

				if(i != null) {

					buf.append("  ").append(i).append("\n");
				}
			}
		}

		buf.append("-------------------------------").append("\n");

		return buf.toString();
	}
}
