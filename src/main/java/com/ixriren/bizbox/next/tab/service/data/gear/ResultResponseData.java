/*
 * Plain holder for a command's result: the four fields are set one by one and read back unchanged,
 * with no checks and no defaults beyond null.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import java.util.Map;

/**
 * The answer sent back to the watch for a command: the command, the result code and message and
 * the result values; sent as JSON.
 */
public class ResultResponseData {

	private String requestCommand;
	private String resultCode;
	private String resultMessage;
	private Map<String, Object> resultValue;

	public String getRequestCommand() {
		return requestCommand;
	}

	public void setRequestCommand(String requestCommand) {
		this.requestCommand = requestCommand;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public Map<String, Object> getResultValue() {
		return resultValue;
	}

	/**
	 * Stores the given map itself, so later changes the caller makes to that map show through
	 * getResultValue.
	 */
	public void setResultValue(Map<String, Object> resultValue) {
		this.resultValue = resultValue;
	}
}
