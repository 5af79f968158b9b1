/*
 * Holds a chat-message-list notification (type "003") for one room: room and chat identifiers,
 * sender, three timestamps and a subtype. The factory fills it from the parsed JSON map through
 * applyMqttJsonData. It travels in broadcasts as a Parcelable, so the Parcel constructor and
 * writeToParcel must use the same field order. The subtype is carried as its code string rather
 * than as the enum.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * MQTT type == 3 반환 값 : Message
 */
public class NotiChatRoomInChatMessageListResponse extends MQTTDataResponse implements Parcelable {

	/**
	 * Required by Parcelable so the receiving side can rebuild the object through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<NotiChatRoomInChatMessageListResponse> CREATOR = new Parcelable.Creator<NotiChatRoomInChatMessageListResponse>() {

		public NotiChatRoomInChatMessageListResponse createFromParcel(Parcel in) {
			return new NotiChatRoomInChatMessageListResponse(in);
		}

		public NotiChatRoomInChatMessageListResponse[] newArray(int size) {
			return new NotiChatRoomInChatMessageListResponse[size];
		}
	};

	/**
	 * Message 서버  DB 문서 PK
	 */
	private String roomId = null;

	/**
	 * 이전 메세지 시작시간 날짜 (unix timestamp)
	 */
	private long fromTimeStamp = 0;

	/**
	 * 이전 메세지 종료시간 날짜 (unix timestamp)
	 */
	private long toTimeStamp = 0;

	/**
	 * 메세지 발신자 Num
	 */
	private String empSeq = null;

	/**
	 * 체팅 메세지 입력된 시간 날짜 (unix timestamp)
	 */
	private long timeStamp = 0;

	/**
	 * 메세지 서버 DB 문서 PK
	 */
	private String chatId = null;

	/**
	 * Stays null until set. After parcelling, null comes back as NONE, because a null code maps to
	 * NONE.
	 */
	private NotiChatRoomInChatMessageListSubType subType = null;

	/**
	 * 생성자
	 */
	public NotiChatRoomInChatMessageListResponse() {
		
	}
	
	/**
	 * Parcel 인자로 받는 생성자
	 * @param pcParcel Parcel
	 */
	public NotiChatRoomInChatMessageListResponse(Parcel pcParcel) {

		// The read order must match writeToParcel exactly: roomId, fromTimeStamp, toTimeStamp,
		// empSeq, timeStamp, subType code, chatId. Any mismatch shifts every later value.
		roomId = pcParcel.readString();
		fromTimeStamp = pcParcel.readLong();
		toTimeStamp = pcParcel.readLong();
		empSeq = pcParcel.readString();
		timeStamp = pcParcel.readLong();
		subType = NotiChatRoomInChatMessageListSubType.stringToType(pcParcel.readString());
		chatId = pcParcel.readString();
    }

	@Override
	public MQTTDataType getMqttType() {
		return MQTTDataType.CHAT_MESSAGE_LIST_TYPE;
	}
    
	public String getRoomId() {
		return roomId;
	}
	
	public void setRoomId(String strRoomId) {
		roomId = strRoomId;
	}
	
	public long getFromTimeStamp() {
		return fromTimeStamp;
	}
	
	public void setFromTimeStamp(long newFromTimeStamp) {
		fromTimeStamp = newFromTimeStamp;
	}
	
	public long getToTimeStamp() {
		return toTimeStamp;
	}
	
	public void setToTimeStamp(long newToTimeStamp) {
		toTimeStamp = newToTimeStamp;
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}
	
	public void setTimeStamp(long newTimeStamp) {
		timeStamp = newTimeStamp;
	}
	
	public String getEmpSeq() {
		return empSeq;
	}
	
	public void setEmpSeq(String strEmpSeq) {
		empSeq = strEmpSeq;
	}
	
	public String getChatId() {
		return chatId;
	}
	
	public void setChatId(String newChatId) {
		chatId = newChatId;
	}

	public NotiChatRoomInChatMessageListSubType getSubType() {
		return subType;
	}

	public void setSubType(NotiChatRoomInChatMessageListSubType subType) {
		this.subType = subType;
	}

	/**
	 * Null, empty or unknown codes become NONE rather than null; for example, "4" becomes
	 * CHAT_MESSAGE_READ.
	 */
	public void setSubType(String subType) {
		this.subType = NotiChatRoomInChatMessageListSubType.stringToType(subType);
	}

    /**
     * MQTT Json 값 Parsing
     * @param jData MQTT Json 값
     * @return boolean
     */
	@Override
	public boolean applyMqttJsonData(String groupSeq, String empSeq, Map<String, Object> jData) {

		// A null map throws NullPointerException and an empty map throws IllegalArgumentException;
		// the factory catches both and returns null.
		if (jData == null) {
			throw new NullPointerException("map is null~!");
		}

		if (jData.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}

		// Each value is cast to String, so a JSON number or object under these keys throws
		// ClassCastException out of this method.
		setRoomId((String) jData.get("roomId"));

		String strFromTimeStamp = (String) jData.get("fromTimeStamp");

		// A missing or empty timestamp leaves the field unchanged (0 for a new instance). A
		// non-numeric value such as "12a" is logged and reset to 0, while "1700000000" is stored
		// as 1700000000.
		if (strFromTimeStamp != null && strFromTimeStamp.length() > 0) {

			try {
				setFromTimeStamp(Long.parseLong(strFromTimeStamp));
			}
			catch (Exception e) {
				e.printStackTrace();
				setFromTimeStamp(0);
			}
		}

		String strToTimeStamp = (String) jData.get("toTimeStamp");

		if (strToTimeStamp != null && strToTimeStamp.length() > 0) {

			try {
				setToTimeStamp(Long.parseLong(strToTimeStamp));
			}
			catch (Exception e) {
				e.printStackTrace();
				setToTimeStamp(0);
			}
		}

		String strTimeStamp = (String) jData.get("timeStamp");

		if (strTimeStamp != null && strTimeStamp.length() > 0) {

			try {
				setTimeStamp(Long.parseLong(strTimeStamp));
			}
			catch (Exception e) {
				e.printStackTrace();
				setTimeStamp(0);
			}
		}

		// The sender is taken from the map's "empSeq" entry. Inside this method the name empSeq
		// refers to the parameter, so the field is set only through setEmpSeq.
		setEmpSeq((String) jData.get("empSeq"));
		setChatId((String) jData.get("chatId"));
		setSubType((String) jData.get("subType"));

		// Returns true whenever the map checks pass; failures surface only as exceptions.
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(roomId);
		dest.writeLong(fromTimeStamp);
		dest.writeLong(toTimeStamp);
		dest.writeString(empSeq);
		dest.writeLong(timeStamp);
		// The enum is written as its code so the Parcel constructor can map it back through
		// stringToType.
		dest.writeString((subType == null ? null : subType.getValue()));
		dest.writeString(chatId);
	}

	/**
	 * Shows up in log output, for example when the factory logs the parsed result.
	 */
	@Override
	public String toString() {

		StringBuffer buf = new StringBuffer();

		buf.append("type : ").append(getMqttType()).append("\n");
		buf.append("roomId : ").append(roomId).append("\n");
		buf.append("fromTimeStamp : ").append(String.valueOf(fromTimeStamp)).append("\n");
		buf.append("toTimeStamp : ").append(String.valueOf(toTimeStamp)).append("\n");
		buf.append("empSeq : ").append(empSeq).append("\n");
		buf.append("timeStamp : ").append(String.valueOf(timeStamp)).append("\n");
		buf.append("subType : ").append(subType).append("\n");
		buf.append("chatId : ").append(chatId).append("\n");

		return buf.toString();
	}
}
