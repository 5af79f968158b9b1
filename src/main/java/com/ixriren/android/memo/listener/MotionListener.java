package com.ixriren.android.memo.listener;

import android.view.MotionEvent;

/**
 * Receives raw motion events; the return value reports whether the event was handled.
 */
public interface MotionListener {
	
	/**
	 * 모션 이벤트 발생시 콜백 
	 * 
	 * @param motionEvent 모션 이벤트
	 */
	public boolean onMotion(MotionEvent motionEvent);
}
