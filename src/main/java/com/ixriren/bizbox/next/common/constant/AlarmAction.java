package com.ixriren.bizbox.next.common.constant;

/** Alarm시 발생하는 액션 */
public enum AlarmAction {

	/**
	 * Ordinal order matters if these are stored or compared by ordinal.
	 */
	NONE, ONLY_ALARM, MOVE_INTENT;
}
