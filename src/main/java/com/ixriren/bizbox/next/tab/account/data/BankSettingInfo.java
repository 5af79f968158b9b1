/*
 * Describes one bank's setup in which cbNo, cbPw, cbLoginId, cbLoginPw and useYn hold "Y"-style
 * flags rather than values, each read as a boolean by a matching is-method. The setters are
 * protected, so code outside this package and its subclasses can only read. The is-methods carry
 * @JsonIgnore, so Jackson does not add them as extra properties when serializing.
 */
package com.ixriren.bizbox.next.tab.account.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class BankSettingInfo {
	private String cbCode;
	private String svType;
	private String scType;
	private String cbNo;
	private String cbPw;
	private String cbLoginId;
	private String cbLoginPw;
	/**
	 * Stored as an int, unlike the String idnNo of the other account classes; it reads 0 until
	 * set.
	 */
	private int idnNo;
	private String idnNoNm;
	private String useYn;
	public String getCbCode() {
		return this.cbCode;
	}
	protected void setCbCode(String cbCode) {
		this.cbCode = cbCode;
	}
	public String getSvType() {
		return this.svType;
	}
	protected void setSvType(String svType) {
		this.svType = svType;
	}
	public String getScType() {
		return this.scType;
	}
	protected void setScType(String scType) {
		this.scType = scType;
	}
	public String getCbNo() {
		return this.cbNo;
	}
	protected void setCbNo(String cbNo) {
		this.cbNo = cbNo;
	}
	/**
	 * True only for exactly "Y"; null or any other value, including "y", gives false. The other
	 * is-methods below follow the same rule for their fields.
	 */
	@JsonIgnore
	public boolean isAccNo() {
		if(this.cbNo != null && this.cbNo.equals("Y")) {
			return true;
		}
		else {
			return false;
		}
	}
	public String getCbPw() {
		return this.cbPw;
	}
	protected void setCbPw(String cbPw) {
		this.cbPw = cbPw;
	}
	@JsonIgnore
	public boolean isAccPw() {
		if(this.cbPw != null && this.cbPw.equals("Y")) {
			return true;
		}
		else {
			return false;
		}
	}
	public String getCbLoginId() {
		return this.cbLoginId;
	}
	protected void setCbLoginId(String cbLoginId) {
		this.cbLoginId = cbLoginId;
	}
	@JsonIgnore
	public boolean isAccLoginId() {
		if(this.cbLoginId != null && this.cbLoginId.equals("Y")) {
			return true;
		}
		else {
			return false;
		}
	}
	public String getCbLoginPw() {
		return this.cbLoginPw;
	}
	protected void setCbLoginPw(String cbLoginPw) {
		this.cbLoginPw = cbLoginPw;
	}
	@JsonIgnore
	public boolean isAccLoginPw() {
		if(this.cbLoginPw != null && this.cbLoginPw.equals("Y")) {
			return true;
		}
		else {
			return false;
		}
	}
	public int getIdnNo() {
		return this.idnNo;
	}
	protected void setIdnNo(int idnNo) {
		this.idnNo = idnNo;
	}
	public String getIdnNoNm() {
		return this.idnNoNm;
	}
	protected void setIdnNoNm(String idnNoNm) {
		this.idnNoNm = idnNoNm;
	}
	public String getUseYn() {
		return this.useYn;
	}
	protected void setUseYn(String useYn) {
		this.useYn = useYn;
	}
	/**
	 * Reads useYn with the same exact "Y" test as AccountListInfo.isUseYn.
	 */
	@JsonIgnore
	public boolean isUse() {
		if(this.useYn != null && this.useYn.equals("Y")) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
