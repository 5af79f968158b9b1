/*
 * Carries an account record, either blank with defaults or filled from an AccountListInfo. The
 * fill takes every field but the display name cbName, which this class does not have, and reduces
 * the use flag to YES or NO.
 */
package com.ixriren.bizbox.next.tab.account.data;

public class AccountSendInfo {
	
	private String accountSeq;
	private String svType;
	private String scType;
	private String cbCode;
	private String cbNo;
	private String cbPw;
	private String cbLoginId;
	private String cbLoginPw;
	private String idnNo;
	private String useYn;
	
	/**
	 * Starts every text field as an empty string rather than null, with svType SVTYPE_INIDIVDUAL,
	 * scType SCTYPE_ID and useYn YES, so a new record has every value set.
	 */
	public AccountSendInfo() {
		accountSeq = "";
		svType = AccountListInfo.SVTYPE_INIDIVDUAL;
		scType = AccountListInfo.SCTYPE_ID;
		cbCode = "";
		cbNo = "";
		cbPw = "";
		cbLoginId = "";
		cbLoginPw = "";
		idnNo = "";
		useYn = AccountListInfo.YES;
	}
	
	/**
	 * Fields that are null in the source stay null here, except useYn, which becomes "N" unless
	 * the source flag is exactly "Y" (for example null or "y" both give "N"). Throws
	 * NullPointerException if accountListInfo is null.
	 */
	public AccountSendInfo(AccountListInfo accountListInfo) {
		this.accountSeq = accountListInfo.getAccountSeq();
		this.svType = accountListInfo.getSvType();
		this.scType = accountListInfo.getScType();
		this.cbCode = accountListInfo.getCbCode();
		this.cbNo = accountListInfo.getCbNo();
		this.cbPw = accountListInfo.getCbPw();
		this.cbLoginId = accountListInfo.getCbLoginId();
		this.cbLoginPw = accountListInfo.getCbLoginPw();
		this.idnNo = accountListInfo.getIdnNo();
		this.useYn = accountListInfo.isUseYn() ? AccountListInfo.YES : AccountListInfo.NO;
	}
	
	public void setAccountSeq(String accountSeq) {
		this.accountSeq = accountSeq;
	}
	public String getAccountSeq() {
		return accountSeq;
	}
	public void setSvType(String svType) {
		this.svType = svType;
	}
	public String getSvType() {
		return svType;
	}
	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}
	public String getUseYn() {
		return useYn;
	}
	public void setCbNo(String cbNo) {
		this.cbNo = cbNo;
	}
	public String getCbNo() {
		return cbNo;
	}
	public void setCbPw(String cbPw) {
		this.cbPw = cbPw;
	}
	public String getCbPw() {
		return cbPw;
	}
	public void setCbLoginId(String cbLoginId) {
		this.cbLoginId = cbLoginId;
	}
	public String getCbLoginId() {
		return cbLoginId;
	}
	public void setCbLoginPw(String cbLoginPw) {
		this.cbLoginPw = cbLoginPw;
	}
	public String getCbLoginPw() {
		return cbLoginPw;
	}
	public void setIdnNo(String idnNo) {
		this.idnNo = idnNo;
	}
	public String getIdnNo() {
		return idnNo;
	}
	public void setScType(String scType) {
		this.scType = scType;
	}
	public String getScType() {
		return scType;
	}
	public void setCbCode(String cbCode) {
		this.cbCode = cbCode;
	}
	public String getCbCode() {
		return cbCode;
	}
}
