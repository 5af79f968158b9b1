package com.ixriren.android.memo.listener;

/**
 * Notified when the pen or eraser type value changes.
 */
public interface ValueListener {
	
	/**
	 * 펜 이나 지우개의 타입 값이 변경되었을 때
	 * @param type 타입 값
	 */
	public void onValueChanged(int type);
}
