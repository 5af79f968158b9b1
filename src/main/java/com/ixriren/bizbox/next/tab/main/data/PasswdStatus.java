/*
 * Carries a password status message as a title and content, plus a nested PasswdOption with five
 * String results, and defines one-letter codes for the password states. Every field has plain
 * accessors; nothing here parses or checks values.
 */
package com.ixriren.bizbox.next.tab.main.data;

public class PasswdStatus {
	/**
	 * Each constant wraps a one-letter code read through getValue(); nothing here maps a code back
	 * to a constant, so matching an incoming code means comparing against getValue().
	 */
	public enum PasswdStatusCode {
		PASSCODE_PASS("P"),
		PASSCODE_CHANGE("C"),
		PASSCODE_INIT("I"),
		PASSCODE_EXPIRED("D"),
		PASSCODE_THROUGH("T"),
		PASSCODE_RESET("R"),
		;
		
		private String code;
		private PasswdStatusCode(String code) {
			this.code = code;
		}
		public String getValue() {
			return code;
		}
	}
	
	private String title;
	private String content;
	private PasswdOption passwdOption;
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public PasswdOption getPasswdOption() {
		return passwdOption;
	}

	public void setPasswdOption(PasswdOption passwdOption) {
		this.passwdOption = passwdOption;
	}

	/**
	 * Static, so it can be built or deserialized without a PasswdStatus instance; its values are
	 * held as given, with no conversion.
	 */
	public static class PasswdOption {
		private String useOption;
		private String inputDigitResult;
		private String inputLimitResult;
		private String inputDueValueResult;
		private String inputRuleResult;
		
		public String getUseOption() {
			return useOption;
		}
		public void setUseOption(String useOption) {
			this.useOption = useOption;
		}
		public String getInputDigitResult() {
			return inputDigitResult;
		}
		public void setInputDigitResult(String inputDigitResult) {
			this.inputDigitResult = inputDigitResult;
		}
		public String getInputLimitResult() {
			return inputLimitResult;
		}
		public void setInputLimitResult(String inputLimitResult) {
			this.inputLimitResult = inputLimitResult;
		}
		public String getInputDueValueResult() {
			return inputDueValueResult;
		}
		public void setInputDueValueResult(String inputDueValueResult) {
			this.inputDueValueResult = inputDueValueResult;
		}
		public String getInputRuleResult() {
			return inputRuleResult;
		}
		public void setInputRuleResult(String inputRuleResult) {
			this.inputRuleResult = inputRuleResult;
		}
	}
	
}
