/*
 * Holds an employee's messenger state as server strings; connect is kept raw for JSON under its
 * own name, while isConnect, hidden from JSON, reads it as a boolean.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The messenger state of an employee: connected or not, the state code and the state message.
 */
public class ClientInfoList {

	private String empSeq;
	/**
	 * Stored as the server's text so a JSON round trip keeps the value; isConnect gives false for
	 * null, "N" or a lowercase "y".
	 */
	private String connect;
	private String state;
	private String stateMsg;

	public String getEmpSeq() {
		return empSeq;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	@JsonProperty("connect")
	public String getConnect() {
		return connect;
	}

	@JsonProperty("connect")
	public void setConnect(String connect) {
		this.connect = connect;
	}

	/** Only an exact "Y" counts as connected. */
	@JsonIgnore
	public boolean isConnect() {
		return "Y".equals(connect);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}
}
