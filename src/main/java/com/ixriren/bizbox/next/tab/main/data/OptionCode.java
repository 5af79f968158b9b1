/*
 * Maps license-check options to the key strings the server uses, with a helper that compares a
 * received key against a constant.
 */
package com.ixriren.bizbox.next.tab.main.data;

/**
 * 기능별 라이센스 확인코드
 *
 */
public enum OptionCode {
	MESSAGE_RESERVATION("app100")
	, MESSAGE_ATTACH_ENABLE("app200")
	, MESSENGER_ATTACH_ENABLE("app300")
	, ATTACHFILE_VIEWER("app400")
	, ATTACHFILE_VIEWER_CASE("app600")
	, SEE_EMPLOYEE_TYPE("app500")
	, ATTACHFILE_UPLOAD_LIMIT("usage")
	, SEE_BIRTHDAY_TYPE("cm2200")
	, SCHEDULE_INVITED_USE("schInviteYn")
	, SCHEDULE_INVITED_ACCEPT("schAcceptYn")
	, USERINFO_EDIT("cm1000")
	, USERINFO_PROFILE_IMG("cm1001")
	, USERINFO_PASSWORD("cm1014");

	private String value;

	OptionCode(String v) { value = v; }

	public String value() { return value; }

	/**
	 * An overload, not an override of Object.equals. It matches the stored key, not the constant
	 * name: MESSAGE_RESERVATION.equals("app100") is true, but equals("MESSAGE_RESERVATION") is
	 * false; null gives false.
	 */
	public boolean equals(String otherName) {
		if(otherName == null) return false;
		return otherName.equals(value());
	}
}
