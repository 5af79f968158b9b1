package com.ixriren.bizbox.next.tab.organize.data;

import com.ixriren.bizbox.next.tab.R;

/**
 * 사원 상태 코드 및 아이콘 이미지
 */
public enum EmployeeStatus {
	/**
	 * values() follows this declaration order, not the status codes. OFFLINE is the only code that
	 * is a word instead of a digit.
	 */
	CALL("4", R.string.status_call, R.drawable.ico_status_call), LEFTSEAT("1", R.string.status_leftseat, R.drawable.ico_status_leftseat), MEETING("3", R.string.status_meeting, R.drawable.ico_status_meeting), OFFLINE("offline", R.string.status_offline, R.drawable.ico_status_offline), ONLINE("0", R.string.status_online, R.drawable.ico_status_online), OTHER("2", R.string.status_other, R.drawable.ico_status_other), OUTSIDE("5", R.string.status_outside, R.drawable.ico_status_outside);

	private String status;

	private int msgResId;

	private int resId;

	/**
	 * Each constant pairs a status code with a label string resource and an icon drawable
	 * resource.
	 */
	private EmployeeStatus(String status, int msgResId, int resId) {
		this.status = status;
		this.msgResId = msgResId;
		this.resId = resId;
	}

	/**
	 * 상태값 Get 메소드
	 *
	 * @return " [String] : 상태값 "
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 상태명 ResourceId Get 메소드
	 *
	 * @return " [int] : 상태명 리소스 아이디 "
	 */
	public int getStatusMessageResId() {
		return msgResId;
	}

	/**
	 * 아이콘 이미지 ResourceId Get 메소드
	 *
	 * @return " [int] : 아이콘 이미지 리소스 아이디 "
	 */
	public int getImageResId() {
		return resId;
	}

}
