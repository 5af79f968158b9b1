/*
 * Holds one fax customer record as three strings. It can be built directly, from a JSONObject or
 * from a Parcel, and is passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel both use the order custNm, personNm, faxNum, so they must change together.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fax 거래처에 대한 데이터 정보
 * custNm
 * personNm
 * faxNum
 */
public class FaxCustomerInfo implements Parcelable {

	private String custNm;
	private String personNm;
	private String faxNum;
	
	public FaxCustomerInfo(String custNm, String personNm, String faxNum) {
		this.custNm = custNm;
		this.personNm = personNm;
		this.faxNum = faxNum;
	}

	public FaxCustomerInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}
	
	public FaxCustomerInfo(Parcel src) {
		custNm = src.readString();
		personNm = src.readString();
		faxNum = src.readString();
	}
	
	/**
	 * A key failing JsonUtils.hasNonNull leaves its field as it was, which is null on a fresh
	 * object; getString can still throw JSONException.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (JsonUtils.hasNonNull(json, "custNm")) 		{custNm = json.getString("custNm");}
		if (JsonUtils.hasNonNull(json, "personNm")) 	{personNm = json.getString("personNm");}
		if (JsonUtils.hasNonNull(json, "faxNum")) 		{faxNum = json.getString("faxNum");}
	}
	
	public String getCustNm() {
		return custNm;
	}

	public String getPersonNm() {
		return personNm;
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
		dest.writeString(custNm);
		dest.writeString(personNm);
		dest.writeString(faxNum);
	}
	
	public static final Parcelable.Creator<FaxCustomerInfo> CREATOR = new Parcelable.Creator<FaxCustomerInfo>() {
		@Override
		public FaxCustomerInfo createFromParcel(Parcel source) {
			return new FaxCustomerInfo(source);
		}
		@Override
		public FaxCustomerInfo[] newArray(int size) {
			return new FaxCustomerInfo[size];
		}
	};

	/**
	 * 팩스 수신정보 객체를 가져온다
	 * @return 팩스 수신정보 객체
	 * */
	public FaxRemoteNumberInfo getFaxRemoteNumberInfoInstance() {
		
		// Only custNm and faxNum reach the recipient object, and personNm is dropped. It uses the
		// two-argument FaxRemoteNumberInfo constructor, while FaxAddressInfo passes three values.
		return new FaxRemoteNumberInfo(custNm, faxNum);
		
	}
	
}
