/*
 * Callback once a date wheel stops, giving its shown date in milliseconds.
 */
package com.ixriren.bizbox.next.common.listener;

/**
 * Told when a date wheel has stopped scrolling, with the date it shows.
 */
public interface DateWheelScrollListener {
	void onDateScrolled(long millis);
}
