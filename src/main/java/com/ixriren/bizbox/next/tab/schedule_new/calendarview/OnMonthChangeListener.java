package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

/**
 * 달력의 달이 바뀔 때 호출되는 Listener.
 */
public interface OnMonthChangeListener {
	/**
	 * baseTime is the selected day in the new month; the dates and millis are the first and last
	 * cells of the 42-day grid, not the month's own 1st and last day.
	 */
	public void onMonthChanged(long baseTime, String startDate, String endDate, long nowMonthStartTimeinMillis, long nowMonthEndTimeinMillis);
}
