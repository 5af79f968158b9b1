/*
 * Holds one account balance row as strings, set and read through lowercase-style accessors; no
 * value is parsed, so balance and availMoney keep whatever text they were given.
 */
package com.ixriren.bizbox.next.tab.account.data;

public class BalanceInfo {
	private String cbName;
	private String accType;
	private String balance;
	private String availMoney;
	private String cbNo;
	private String accName;
	
	public String getcbName() {
		return cbName;
	}
	public String getaccType() {
		return accType;
	}
	public String getBalance() {
		return balance;
	}
	public String getavailMoney() {
		return availMoney;
	}
	public String getcbNo() {
		return cbNo;
	}
	public String getaccName() {
		return accName;
	}
	
	
	/**
	 * Parameter names differ from the fields they set; for example, setcbNo stores its accountNum
	 * argument in cbNo.
	 */
	public void setcbName(String bankName) {
		this.cbName = bankName;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setaccName(String accountName) {
		this.accName = accountName;
	}
	public void setavailMoney(String availableMoney) {
		this.availMoney = availableMoney;
	}
	public void setcbNo(String accountNum) {
		this.cbNo = accountNum;
	}
	public void setaccType(String accType) {
		this.accType = accType;
	}
}
