/*
 * Callback with one method, which MonthView invokes for each touch event it receives.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import android.view.MotionEvent;

/**
 * Receives every raw touch on the month grid, before tap detection runs.
 */
public interface OnMonthTouchListener {
	public void onMonthTouch(MotionEvent event);
}
