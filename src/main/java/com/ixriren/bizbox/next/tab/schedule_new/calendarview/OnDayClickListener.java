package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

/**
 * Day 영역 Click된 후, Click나 Long Click에 대한 Listener Interface
 */
public interface OnDayClickListener {
	/**
	 * calendarViewTop is the tapped week row's top within the list, and calendarSizeHeight is that
	 * row's height.
	 */
	public void onDayClick(OneDayData oneDay, final int calendarViewTop, int calendarSizeHeight);
	public void onDayLongClick(OneDayData oneDay);
}
