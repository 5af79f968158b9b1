/*
 * Describes one protocol entry (ID, URL, name) and converts it to and from a Map, a Parcel and
 * SharedPreferences. In SharedPreferences each entry becomes two keys built from a prefix plus the
 * ID, so many entries can share one preferences file and be found by ID.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class ProtocolInfo implements Parcelable {
	
	/**
	 * Example: ID "A1" is stored under "protocolUrl.A1" and "protocolNm.A1"; the reading
	 * constructor and writeToSharedPreferences must use the same prefixes.
	 */
	private static final String PROTOCOL_URL_PREFIX = "protocolUrl.";
	private static final String PROTOCOL_NAME_PREFIX = "protocolNm.";
	
	private String protocolId;
	private String protocolUrl;
	private String protocolNm;
	
	/**
	 * @return protocolId
	 */
	public String getProtocolId() {
		return protocolId;
	}
	
	/**
	 * @param protocolId protocolId to set
	 */
	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}
	
	/**
	 * @return protocolUrl
	 */
	public String getProtocolUrl() {
		return protocolUrl;
	}
	
	/**
	 * @param protocolUrl protocolUrl to set
	 */
	public void setProtocolUrl(String protocolUrl) {
		this.protocolUrl = protocolUrl;
	}
	
	/**
	 * @return protocolNm
	 */
	public String getProtocolNm() {
		return protocolNm;
	}
	
	/**
	 * @param protocolNm protocolNm to set
	 */
	public void setProtocolNm(String protocolNm) {
		this.protocolNm = protocolNm;
	}

	public ProtocolInfo() {}
	
	/**
	 * Reads in writeToParcel's order: ID, URL, name.
	 */
	public ProtocolInfo(Parcel in) {
		protocolId = in.readString();
		protocolUrl = in.readString();
		protocolNm = in.readString();
	}
	
	/**
	 * Map 객체의 키를 통해 개별 값을 읽어 객체를 생성합니다.<br>
	 * 
	 * @param o 값이 담긴 Map객체
	 */
	public ProtocolInfo(Map<String, Object> o) {
		// A missing key gives null; a value that is not a String throws ClassCastException.
		this.protocolId = (String) o.get("protocolId");
		this.protocolUrl = (String) o.get("protocolUrl");
		this.protocolNm = (String) o.get("protocolNm");
	}
	
	/**
	 * SharedPreferences로부터 설정된 값을 읽어와서 객체를 생성합니다.
	 * 
	 * @param protocolId 조회할 ProtocolID
	 * @param prefs SharedPreferences 객체
	 * @see {@link #writeToSharedPreferences(SharedPreferences.Editor)}
	 */
	public ProtocolInfo(String protocolId, SharedPreferences prefs) {
		// Missing keys give null, so an unknown ID yields null URL and name rather than an error.
		this.protocolId = protocolId;
		this.protocolNm = prefs.getString(PROTOCOL_NAME_PREFIX + protocolId, null);
		this.protocolUrl = prefs.getString(PROTOCOL_URL_PREFIX + protocolId, null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor.
		dest.writeString(protocolId);
		dest.writeString(protocolUrl);
		dest.writeString(protocolNm);
	}
	
	/**
	 * Puts only the two prefixed keys, because the ID itself is part of each key. The caller must
	 * commit or apply the editor, which lets several entries be saved in one batch.
	 */
	public void writeToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putString(PROTOCOL_NAME_PREFIX + this.protocolId, this.protocolNm);
		editor.putString(PROTOCOL_URL_PREFIX + this.protocolId, this.protocolUrl);
	}

	public static final Parcelable.Creator<ProtocolInfo> CREATOR = 
			new Parcelable.Creator<ProtocolInfo>() {
				@Override
				public ProtocolInfo createFromParcel(Parcel in) {
					return new ProtocolInfo(in);
				}

				@Override
				public ProtocolInfo[] newArray(int size) {
					return new ProtocolInfo[size];
				}

			};

	@Override
	public String toString() {
		return "ProtocolInfo [protocolId=" + protocolId + ", protocolUrl="
				+ protocolUrl + ", protocolNm=" + protocolNm + "]";
	}
}
