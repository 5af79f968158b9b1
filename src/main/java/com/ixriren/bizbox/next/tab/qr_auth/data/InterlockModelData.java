/*
 * A Jackson bean for the JSON read from a scanned QR code, later sent as the interlockModel
 * parameter of QrAuthRequest; @JsonProperty ties each getter and setter pair to the JSON key of
 * the same name.
 */
package com.ixriren.bizbox.next.tab.qr_auth.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InterlockModelData {
	/**
	 * A key that is missing from the JSON leaves its field null.
	 */
	private String vtype	  = null;
	private String mfpIp	  = null;
	private String mfpItemCd  = null;
	private String mfpSerial  = null;
	
	@JsonProperty("vtype")
	public String getVtype() {
		return vtype;
	}
	@JsonProperty("vtype")
	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
	@JsonProperty("mfpIp")
	public String getMfpIp() {
		return mfpIp;
	}
	@JsonProperty("mfpIp")
	public void setMfpIp(String mfpIp) {
		this.mfpIp = mfpIp;
	}
	@JsonProperty("mfpItemCd")
	public String getMfpItemCd() {
		return mfpItemCd;
	}
	@JsonProperty("mfpItemCd")
	public void setMfpItemCd(String mfpItemCd) {
		this.mfpItemCd = mfpItemCd;
	}
	@JsonProperty("mfpSerial")
	public String getMfpSerial() {
		return mfpSerial;
	}
	@JsonProperty("mfpSerial")
	public void setMfpSerial(String mfpSerial) {
		this.mfpSerial = mfpSerial;		
	}

}
