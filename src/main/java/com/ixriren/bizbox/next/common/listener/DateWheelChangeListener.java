/*
 * Callback for each change of a date wheel's selection, in milliseconds.
 */
package com.ixriren.bizbox.next.common.listener;

/**
 * Told each time the date picked on a date wheel changes.
 */
public interface DateWheelChangeListener {
	void onDateChanged(long millis);
}
