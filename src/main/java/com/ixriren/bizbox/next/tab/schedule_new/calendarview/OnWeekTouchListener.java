package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import android.view.MotionEvent;

/**
 * Week Touch가 일어났을 때 발생하는 Listener
 */
public interface OnWeekTouchListener {
	/**
	 * Receives every raw touch on a week row, before tap detection runs.
	 */
	public void onWeekTouch(MotionEvent event);
}
