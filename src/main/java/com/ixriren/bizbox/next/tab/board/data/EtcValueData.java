/*
 * Pairs an etc_no key with its etc_value, both plain strings stored without checks.
 */
package com.ixriren.bizbox.next.tab.board.data;

public class EtcValueData {

	private String etc_no;
	private String etc_value;

	public String getEtc_no() {
		return etc_no;
	}

	public void setEtc_no(String etc_no) {
		this.etc_no = etc_no;
	}

	public String getEtc_value() {
		return etc_value;
	}

	public void setEtc_value(String etc_value) {
		this.etc_value = etc_value;
	}

}
