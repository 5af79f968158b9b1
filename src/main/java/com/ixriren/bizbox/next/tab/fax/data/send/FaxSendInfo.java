/*
 * Holds the sender's details for a fax request as five strings: company, name, phone, fax and
 * mobile callback numbers. Jackson maps them to the property names in the annotations. Each field
 * starts as an empty string, but the setters store whatever they get, including null, and toString
 * prints every field for logging.
 */
package com.ixriren.bizbox.next.tab.fax.data.send;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 발신자 정보
 * */
public class FaxSendInfo {

	private String comName = "";				// 회사이름
	private String userName = "";			// 발신자의 이름
	private String telNo = "";				// 발신자의 전화번호
	/**
	 * Stored as given, because unlike the recipient's fax number this setter applies no
	 * normalization.
	 */
	private String faxNo = "";				// 발신자의 FAX 번호
	private String mobileCallbackNo = "";	// 발신자의 모바일번호

	@JsonProperty("ComName")
	public String getComName() {
		return comName;
	}

	@JsonProperty("ComName")
	public void setComName(String comName) {
		this.comName = comName;
	}

	@JsonProperty("UserName")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("UserName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("TelNo")
	public String getTelNo() {
		return telNo;
	}

	@JsonProperty("TelNo")
	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	@JsonProperty("FaxNo")
	public String getFaxNo() {
		return faxNo;
	}

	@JsonProperty("FaxNo")
	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	@JsonProperty("MobileCallbackNo")
	public String getMobileCallbackNo() {
		return mobileCallbackNo;
	}

	@JsonProperty("MobileCallbackNo")
	public void setMobileCallbackNo(String mobileCallbackNo) {
		this.mobileCallbackNo = mobileCallbackNo;
	}
	
	/**
	 * Prints each field on its own line under a header. A null field appears as the text null,
	 * since StringBuffer.append writes "null" for a null String.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("== FaxSendInfo ==");
		sb.append("\n");
		sb.append("ComName : ");
		sb.append(comName);
		sb.append("\n");
		sb.append("UserName : ");
		sb.append(userName);
		sb.append("\n");
		sb.append("TelNo : ");
		sb.append(telNo);
		sb.append("\n");
		sb.append("FaxNo : ");
		sb.append(faxNo);
		sb.append("\n");
		sb.append("MobileCallbackNo : ");
		sb.append(mobileCallbackNo);
		sb.append("\n");

		return sb.toString();
	}

}
