/*
 * Carries a user-sync MQTT notification about one chat room and passes it between components as a
 * Parcelable. The notification holds the room id, the kind of change, the alarm, mark and pin
 * flags, the title, the search type and the deleted chat ids. applyMqttJsonData maps JSON keys
 * onto the fields, turning the subType and searchType codes into enums and the chatId value into a
 * string list through JsonUtils. writeToParcel writes the enums back as their codes with the list
 * last, and the Parcel constructor reads them in that same order and converts the codes back.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotiUserSyncResponse extends MQTTDataResponse implements Parcelable {
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// static.
	public static final Creator<NotiUserSyncResponse> CREATOR = new Creator() {
		
		public NotiUserSyncResponse createFromParcel(Parcel p) {
			return parseParcel(p);
		}
		
		public NotiUserSyncResponse[] newArray(int size) {
			return newResponseArray(size);
		}
		
		public NotiUserSyncResponse parseParcel(Parcel p) {
			return new NotiUserSyncResponse(p);
		}
		
		public NotiUserSyncResponse[] newResponseArray(int size) {
			return new NotiUserSyncResponse[size];
		}
	};

	///////////////////////////////////////////////////////////////////////////////////////////////
	// instance.
	private String roomId = null;
	/**
	 * Chat ids taken from the "chatId" key. The field stays null until set, but writeToParcel
	 * swaps a null list for an empty one, so a parcelled copy always has a list.
	 */
	private List<String> listDeleteChatId = null;
	private NotiUserSyncSubType subType = null;
	private String roomAlarmYn = null;
	private String roomTitle = null;
	
	private String markYn = null;
	private String pinYn = null;
	private RequestChatRoomType searchType = null;
	
	public NotiUserSyncResponse() {
		
	}

	/**
	 * Field order must match writeToParcel. A null or unknown subType code comes back as NONE, and
	 * the id list is read last into a fresh ArrayList.
	 */
	public NotiUserSyncResponse(Parcel parcel) {
		roomId = parcel.readString();
		subType = NotiUserSyncSubType.stringToType(parcel.readString());
		roomAlarmYn = parcel.readString();
		roomTitle = parcel.readString();
		markYn = parcel.readString();
		pinYn = parcel.readString();
		searchType = RequestChatRoomType.stringToRequestChatRoomType(parcel.readString());
		listDeleteChatId = new ArrayList<String>();
		parcel.readStringList(listDeleteChatId);
	}
	
	@Override
	public MQTTDataType getMqttType() {
		return MQTTDataType.USER_SYNC_TYPE;	
	}
	
	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	
	public List<String> getDeleteChatIds() {
		return listDeleteChatId;
	}

	public void setDeleteChatIds(List<String> listDeleteChatId) {
		this.listDeleteChatId = listDeleteChatId;
	}

	public NotiUserSyncSubType getSubType() {
		return subType;
	}

	public void setSubType(NotiUserSyncSubType subType) {
		this.subType = subType;
	}
	
	/**
	 * Overload that takes the raw code: for example "2" gives CHAT_READ, while "6", null or ""
	 * give NONE.
	 */
	public void setSubType(String strType) {
		this.subType = NotiUserSyncSubType.stringToType(strType);
	}
	
	public void setRoomAlarmYn(String roomAlarmYn) {
		this.roomAlarmYn = roomAlarmYn;
	}
	
	public String getRoomAlarmYn() {
		return roomAlarmYn;
	}
	
	public boolean isRoomAlarmYn() {
		// Case-insensitive, so "y" or "Y" gives true, and null, "N" or any other text gives false;
		// isRoomMarkYn and isPinYn follow the same rule.
		return roomAlarmYn != null && roomAlarmYn.toUpperCase().equals("Y");
	}

	public void setRoomMarkYn(String markYn) {
		this.markYn = markYn;
	}
	
	public String getRoomMarkYn() {
		return markYn;
	}
	
	public boolean isRoomMarkYn() {
		return markYn != null && markYn.toUpperCase().equals("Y");
	}
	
	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}
	
	public String getRoomTitle() {
		return roomTitle;
	}
	
	public boolean isPinYn() {
		return pinYn != null && pinYn.toUpperCase().equals("Y");
	}
	
	public String getPinYn() {
		return pinYn;
	}
	
	public void setPinYn(String pinYn) {
		this.pinYn = pinYn;
	}
	
	public RequestChatRoomType getSearchType() {
		return searchType;
	}
	
	public void setSearchType(String searchType) {
		this.searchType = RequestChatRoomType.stringToRequestChatRoomType(searchType);
	}
	
	/**
	 * JSON keys do not all match field names: "markYn" fills markYn, "pinUpYn" fills pinYn and
	 * "chatId" fills the delete list. Null or empty maps throw instead of returning false. Missing
	 * string keys leave their fields null, except subType, which becomes NONE.
	 */
	@Override
	public boolean applyMqttJsonData(String topic, String strType, Map<String, Object> map) {
		
		if (map == null) {
			throw new NullPointerException("map is null~!");
		}
		
		if (map.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}
		
		setRoomId((String) map.get("roomId"));
		setSubType((String) map.get("subType"));
		setRoomAlarmYn((String) map.get("roomAlarmYn"));		
		setRoomMarkYn((String) map.get("markYn"));
		setRoomTitle((String) map.get("roomTitle"));
		setPinYn((String) map.get("pinUpYn"));
		setSearchType((String) map.get("searchType"));
		setDeleteChatIds(JsonUtils.convertToType(map.get("chatId"), new TypeReference<ArrayList<String>>(){}));
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(roomId);
		// Writes the code rather than the enum. A null subType is written as null and read back as
		// NONE, so a round trip does not keep the null.
		parcel.writeString(subType == null ? null : subType.getValue());
		parcel.writeString(roomAlarmYn);
		parcel.writeString(roomTitle);
		parcel.writeString(markYn);
		parcel.writeString(pinYn);
		parcel.writeString(searchType != null ? searchType.getValue() : null);
		// Replaces a null list in the field itself before writing, so this call changes the
		// object's own state.
		if (listDeleteChatId == null) {
			listDeleteChatId = new ArrayList<String>();
		}
		parcel.writeStringList(listDeleteChatId);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("type : ");
		sb.append(getMqttType());
		sb.append("\n");
		
		sb.append("roomId : ");
		sb.append(roomId);
		sb.append("\n");

		sb.append("subType : ");
		sb.append(subType);
		sb.append("\n");
		
		sb.append("roomAlarmYn : ");
		sb.append(roomAlarmYn);
		sb.append("\n");

		sb.append("roomTitle : ");
		sb.append(roomTitle);
		sb.append("\n");
		
		sb.append("markYn : ");
		sb.append(markYn);
		sb.append("\n");

		sb.append("pinYn : ");
		sb.append(pinYn);
		sb.append("\n");
		
		sb.append("searchType : ");
		sb.append(searchType);
		sb.append("\n");
		
		// The list header is printed even when there are no ids; each id then gets its own
		// indented line.
		sb.append("listDeleteChatId");
		sb.append("\n");
		if (listDeleteChatId != null && listDeleteChatId.isEmpty() == false) {
			for (String deleteChatId : listDeleteChatId) {
				sb.append("  deleteChatId : ");
				sb.append(deleteChatId);
				sb.append("\n");
			}
		}
		
		return sb.toString();
	}
}
