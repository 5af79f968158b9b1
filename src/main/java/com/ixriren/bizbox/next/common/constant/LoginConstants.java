/*
 * Shared string codes and flag values for login handling, plus one static session key that any
 * caller can set and read.
 */
package com.ixriren.bizbox.next.common.constant;

/**
 * Login Module에서 사용하는 상수 값 모음.
 */
public class LoginConstants {

	public static final String TYPE_12 = "12";
	public static final String TYPE_02 = "02";
	public static final String FLAG_ON = "1";
	public static final String FLAG_OFF = "0";
	public static final String FLAG_YES = "Y";
	public static final String FLAG_NO = "N";
	public static final String LOGIN_CODE_002 = "LOGIN002";
	public static final String LOGIN_CODE_003 = "LOGIN003";

	/**
	 * Static, so one key is shared across the process; it stays null until setSessionKey is
	 * called.
	 */
	private static String sessionKey;
	
	public static void setSessionKey(String sessionKey) {
		LoginConstants.sessionKey = sessionKey;
	}
	
	public static String getSessionKey() {
		return sessionKey;
	}

}
