/*
 * Plain holder for one bank entry. Both fields start null, are filled only through the setters,
 * and nothing checks their content.
 */
package com.ixriren.bizbox.next.tab.account.data;

/**
 * One bank of the bank code list: the three-digit code and its display name.
 */
public class BankCodeInfo {
	private String cbCode;
	private String cbName;

	public String getCbCode() {
		return cbCode;
	}
	public void setCbCode(String cbCode) {
		this.cbCode = cbCode;
	}
	public String getCbName() {
		return cbName;
	}
	public void setCbName(String cbName) {
		this.cbName = cbName;
	}
}
