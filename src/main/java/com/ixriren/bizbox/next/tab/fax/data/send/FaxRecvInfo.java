/*
 * Describes one fax recipient that can travel between Android components as a Parcelable and to
 * the server as JSON. Every public constructor ends in the four-argument one, which generates a
 * random key, turns null names and numbers into empty strings, marks the entry selected and stamps
 * the creation time. The setters apply the same rules to later changes, while the Parcel
 * constructor assigns fields directly in the order writeToParcel writes them. isSelected and
 * createTimeStamp are local state kept out of JSON.
 */
package com.ixriren.bizbox.next.tab.fax.data.send;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * 수신자 정보
 * */
public class FaxRecvInfo implements Parcelable {
	
	private String faxKey;		// 팩스 키
	private String comName;		// 회사이름
	private String userName;	// 유저의 이름
	private String faxNo;		// 팩스번호
	private String mobileNo;	// 유저의 모바일번호
	private boolean isSelected = true;
	
	// 팩스 리스트 생성 시간
	private long createTimeStamp;
	
	/**
	 * Rebuilds recipients from a Parcel by delegating to the Parcel constructor, and newArray
	 * supplies typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<FaxRecvInfo> CREATOR = new Parcelable.Creator() {
		public FaxRecvInfo parseRecvInfo(Parcel p) {
			return new FaxRecvInfo(p);
		}
		
		@Override
		public Object createFromParcel(Parcel source) {
			return parseRecvInfo(source);
		}

		public FaxRecvInfo[] newRecvInfoArray(int size) {
			return new FaxRecvInfo[size];
		}
		
		@Override
		public Object[] newArray(int size) {
			return newRecvInfoArray(size);
		}

	};
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so changing one side without
	 * the other shifts every later value. The setters are bypassed here, so no key generation or
	 * number normalization takes place.
	 */
	public FaxRecvInfo(Parcel p) {
		this.faxKey = p.readString();
		this.comName = p.readString();
		this.userName = p.readString();
		this.faxNo = p.readString();
		this.mobileNo = p.readString();
		// The flag travels as a byte: 1 means selected, and any other value means not selected.
		this.isSelected = p.readByte() == 1;
		this.createTimeStamp = p.readLong();
	}

	public FaxRecvInfo() {
		this(null, null, null, null);
	}

	public FaxRecvInfo(String faxNo) {
		this(null, faxNo);
	}

	public FaxRecvInfo(String userName, String faxNo) {
		this(null, userName, faxNo, null);
	}

	public FaxRecvInfo(String comName, String userName, String faxNo, String mobileNo) {
		// Passing an empty key makes setFaxKey generate a random one, so each newly built
		// recipient gets its own key.
		setFaxKey("");
		setComName(comName);
		setUserName(userName);
		setFaxNo(faxNo);
		setMobileNo(mobileNo);
		setSelected(true);
		createTimeStamp = System.currentTimeMillis();
	}
	
	@JsonIgnore
	public long getCreateTimeStamp() {
		return createTimeStamp;
	}
	
	@JsonIgnore
	public boolean isSelected() {
		return isSelected;
	}

	@JsonIgnore
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@JsonProperty("FaxKey")
	public String getFaxKey() {
		return faxKey;
	}

	@JsonProperty("FaxKey")
	public void setFaxKey(String faxKey) {
		//예외처리 처리를 진행한다.
		if(faxKey == null || faxKey.length() == 0) {
			// A UUID with its four hyphens removed leaves 32 hexadecimal characters.
			faxKey = UUID.randomUUID().toString().replace("-", "");
		}
		
		//동일 키값이 들어올때 무시한다.
		if(faxKey.equals(this.faxKey)) return;
		
		//키값을 설정한다.
		this.faxKey = faxKey;
	}

	@JsonProperty("ComName")
	public String getComName() {
		return comName;
	}

	@JsonProperty("ComName")
	public void setComName(String comName) {
		this.comName = comName;
		
		//null 방어
		if(this.comName == null) this.comName = "";
	}

	@JsonProperty("UserName")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("UserName")
	public void setUserName(String userName) {
		this.userName = userName;
		
		//null 방어
		if(this.userName == null) this.userName = "";
	}

	@JsonProperty("FaxNo")
	public String getFaxNo() {
		return faxNo;
	}

	@JsonProperty("FaxNo")
	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
		
		// Null becomes an empty string, and any other value goes through
		// StringUtils.normalizeNumber before it is stored.
		if(this.faxNo == null) {
			this.faxNo = "";
		} else {
			//숫자 정규화 처리를 진행한다.
			this.faxNo = StringUtils.normalizeNumber(this.faxNo);
		}
	}

	@JsonProperty("MobileNo")
	public String getMobileNo() {
		return mobileNo;
	}

	@JsonProperty("MobileNo")
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
		
		//null 처리
		if(this.mobileNo == null) this.mobileNo = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(faxKey);
		dest.writeString(comName);
		dest.writeString(userName);
		dest.writeString(faxNo);
		dest.writeString(mobileNo);
		// Written as 1 or 0 to match the readByte check in the Parcel constructor.
		dest.writeByte((byte)(isSelected ? 1 : 0));
		dest.writeLong(createTimeStamp);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("== FaxRecvInfo ==");
		sb.append("\n");
		sb.append("FaxKey : ");
		sb.append(faxKey);
		sb.append("\n");
		sb.append("ComName : ");
		sb.append(comName);
		sb.append("\n");
		sb.append("UserName : ");
		sb.append(userName);
		sb.append("\n");
		sb.append("FaxNo : ");
		sb.append(faxNo);
		sb.append("\n");
		sb.append("MobileNo : ");
		sb.append(mobileNo);
		sb.append("\n");
		sb.append("isSelected : ");
		sb.append(isSelected);
		sb.append("\n");
		sb.append("createTimeStamp : ");
		sb.append(createTimeStamp);
		sb.append("\n");

		return sb.toString();
	}

}
