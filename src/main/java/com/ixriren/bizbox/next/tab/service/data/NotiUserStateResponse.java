/*
 * Holds one user's connection and presence state taken from an MQTT message and carries it between
 * Android components as a Parcelable. applyMqttJsonData fills the six string fields from an
 * already decoded JSON map. writeToParcel and the Parcel constructor copy the same fields in one
 * fixed order, so the two must be kept in step. toString prints every field under the USER_STATE
 * type for logging.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class NotiUserStateResponse extends MQTTDataResponse implements Parcelable {
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// static.
	public static final Creator<NotiUserStateResponse> CREATOR = new Creator() {
		
		public NotiUserStateResponse createFromParcel(Parcel p) {
			return parseParcel(p);
		}
		
		public NotiUserStateResponse[] newArray(int size) {
			return newResponseArray(size);
		}
		
		public NotiUserStateResponse parseParcel(Parcel p) {
			return new NotiUserStateResponse(p);
		}
		
		public NotiUserStateResponse[] newResponseArray(int size) {
			return new NotiUserStateResponse[size];
		}
	};

	///////////////////////////////////////////////////////////////////////////////////////////////
	// instance.
	private String empSeq;
	private String connect;
	private String connectTime;
	private String state;
	private String stateTime;
	private String stateMsg;
	
	public NotiUserStateResponse() {
		
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * would shift values into the wrong fields.
	 */
	public NotiUserStateResponse(Parcel parcel) {
		empSeq = parcel.readString();
		connect = parcel.readString();
		connectTime = parcel.readString();
		state = parcel.readString();
		stateTime = parcel.readString();
		stateMsg = parcel.readString();
	}
	
	@Override
	public MQTTDataType getMqttType() {
		return MQTTDataType.USER_STATE;
	}

	/**
	 * A null map throws NullPointerException and an empty map throws IllegalArgumentException, so
	 * false is never returned. Once the map passes these checks the result is always true. A
	 * missing key leaves that field null, and a non-String value fails the cast with
	 * ClassCastException.
	 */
	@Override
	public boolean applyMqttJsonData(String topic, String strType, Map<String, Object> map) {
		
		if (map == null) {
			throw new NullPointerException("map is null~!");
		}
		
		if (map.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}
		
		setEmpSeq((String) map.get("empSeq"));
		setConnect((String) map.get("connect"));
		setConnectTime((String) map.get("connectTime"));
		setState((String) map.get("state"));
		setStateTime((String) map.get("stateTime"));
		setStateMsg((String) map.get("stateMsg"));
		return true;
	}
	
	public String getEmpSeq() {
		return empSeq;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getConnectTime() {
		return connectTime;
	}

	public void setConnectTime(String connectTime) {
		this.connectTime = connectTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateTime() {
		return stateTime;
	}

	public void setStateTime(String stateTime) {
		this.stateTime = stateTime;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order here is the read order in the Parcel constructor.
		parcel.writeString(empSeq);
		parcel.writeString(connect);
		parcel.writeString(connectTime);
		parcel.writeString(state);
		parcel.writeString(stateTime);
		parcel.writeString(stateMsg);
	}

	@Override
	public String toString() {
		// Builds one "name : value" line per field, starting with the MQTT type; a null field
		// prints as "null".
		StringBuffer sb = new StringBuffer();
		
		sb.append("type : ");
		sb.append(getMqttType());
		sb.append("\n");
		
		sb.append("empSeq : ");
		sb.append(empSeq);
		sb.append("\n");

		sb.append("connect : ");
		sb.append(connect);
		sb.append("\n");
		
		sb.append("connectTime : ");
		sb.append(connectTime);
		sb.append("\n");
		
		sb.append("state : ");
		sb.append(state);
		sb.append("\n");

		sb.append("stateTime : ");
		sb.append(stateTime);
		sb.append("\n");
		
		sb.append("stateMsg : ");
		sb.append(stateMsg);
		sb.append("\n");
		
	    return sb.toString();
	}
}
