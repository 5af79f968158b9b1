/*
 * Holds one fax address-book entry as four strings. It can be built directly, from a JSONObject or
 * from a Parcel, and is passed between Android components as a Parcelable. The Parcel constructor
 * reads the fields in the order writeToParcel writes them, so the two must change together.
 * getFaxRemoteNumberInfoInstance turns the entry into a FaxRemoteNumberInfo.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax 팩스 주소록에 대한 데이터 정보
 * grpNm : 그룹명
 * addrNm : 이름
 * company : 회사 명
 * faxNum : 팩스번호
 */
public class FaxAddressInfo implements Parcelable {
	private String grpNm;
	private String addrNm;
	private String company;
	private String faxNum;

	public  FaxAddressInfo(String grpNm, String addrNm, String company, String faxNum) {
		this.grpNm = grpNm;
		this.addrNm = addrNm;
		this.company = company;
		this.faxNum = faxNum;
	}

	public FaxAddressInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}
	
	public FaxAddressInfo(Parcel src) {
		grpNm = src.readString();
		addrNm = src.readString();
		company = src.readString();
		faxNum = src.readString();
	}
	
	/**
	 * A key that fails JsonUtils.hasNonNull leaves its field unchanged, so on an object from the
	 * JSON constructor that field stays null; getString can still throw JSONException.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (JsonUtils.hasNonNull(json, "grpNm")) 		{grpNm = json.getString("grpNm");}
		if (JsonUtils.hasNonNull(json, "addrNm")) 		{addrNm = json.getString("addrNm");}
		if (JsonUtils.hasNonNull(json, "company")) 		{company = json.getString("company");}		
		if (JsonUtils.hasNonNull(json, "faxNum")) 		{faxNum = json.getString("faxNum");}
	}

	public String getGrpNm() {
		return grpNm;
	}

	public String getAddrNm() {
		return addrNm;
	}

	public String getCompany() {
		return company;
	}

	public String getFaxNum() {
		return faxNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order grpNm, addrNm, company, faxNum must match the read order in the Parcel
		// constructor.
		dest.writeString(grpNm);
		dest.writeString(addrNm);
		dest.writeString(company);
		dest.writeString(faxNum);
	}
	
	public static final Parcelable.Creator<FaxAddressInfo> CREATOR = new Parcelable.Creator<FaxAddressInfo>() {
		@Override
		public FaxAddressInfo createFromParcel(Parcel source) {
			return new FaxAddressInfo(source);
		}
		@Override
		public FaxAddressInfo[] newArray(int size) {
			return new FaxAddressInfo[size];
		}
	};

	/**
	 * Passes company, grpNm and faxNum in that order, and addrNm is not carried over.
	 */
	public FaxRemoteNumberInfo getFaxRemoteNumberInfoInstance() {
		return new FaxRemoteNumberInfo(company, grpNm, faxNum);
	}
}
