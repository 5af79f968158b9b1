/*
 * Holds one registered account as plain string fields, together with the code constants that
 * AccountSendInfo uses for its defaults and its Y/N flag. Every field starts null and is filled
 * through the setters, and isUseYn turns the stored flag into a boolean.
 */
package com.ixriren.bizbox.next.tab.account.data;

public class AccountListInfo {
	/**
	 * Values for svType and scType; AccountSendInfo's no-argument constructor defaults to
	 * SVTYPE_INIDIVDUAL and SCTYPE_ID.
	 */
	public static final String SVTYPE_INIDIVDUAL = "1";
	public static final String SVTYPE_COMPANY = "4";
	public static final String SCTYPE_ID = "1";
	public static final String SCTYPE_QUICK = "3";
	/**
	 * Flag values for useYn; isUseYn tests against the literal "Y" rather than through YES, so the
	 * two must stay equal.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	
	private String accountSeq;
	private String svType;
	private String scType;
	private String cbCode;
	private String cbName;
	private String cbNo;
	private String cbPw;
	private String cbLoginId;
	private String cbLoginPw;
	private String idnNo;
	private String useYn;
	
	
	public String getAccountSeq() {
		return accountSeq;
	}
	public String getSvType() {
		return svType;
	}
	public String getScType() {
		return scType;
	}
	public String getCbCode() {
		return cbCode;
	}
	public String getCbName() {
		return cbName;
	}
	public String getCbLoginId() {
		return cbLoginId;
	}
	public String getCbLoginPw() {
		return cbLoginPw;
	}
	public String getCbNo() {
		return cbNo;
	}
	public String getCbPw() {
		return cbPw;
	}
	public String getIdnNo() {
		return idnNo;
	}
	/**
	 * True only when useYn is exactly "Y"; null, "N", lowercase "y" or any other value gives
	 * false, so AccountSendInfo(AccountListInfo) turns all of those into NO.
	 */
	public boolean isUseYn() {
		if(useYn != null && useYn.equals("Y")) {
			return true;
		} else {
			return false;
		}
	}
	public String getUseYn() {
		return useYn;
	}
	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}
	public void setAccountSeq(String accountSeq) {
		this.accountSeq = accountSeq;
	}
	public void setSvType(String svType) {
		this.svType = svType;
	}
	public void setScType(String scType) {
		this.scType = scType;
	}
	public void setCbCode(String cbCode) {
		this.cbCode = cbCode;
	}
	public void setCbName(String cbName) {
		this.cbName = cbName;
	}
	public void setCbLoginId(String cbLoginId) {
		this.cbLoginId = cbLoginId;
	}
	public void setCbLoginPw(String cbLoginPw) {
		this.cbLoginPw = cbLoginPw;
	}
	public void setCbNo(String cbNo) {
		this.cbNo = cbNo;
	}
	public void setCbPw(String cbPw) {
		this.cbPw = cbPw;
	}
	public void setIdnNo(String idnNo) {
		this.idnNo = idnNo;
	}
}
