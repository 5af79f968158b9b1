package com.ixriren.bizbox.next.tab.resource.monthview;

/**
 * Called when the pager settles on another month.
 */
public interface OnScheduleSelectedListener {
	/**
	 * timeMillis is the selected day in the new month; startDate and endDate are the first and
	 * last cells of that month's grid.
	 */
	public void onScheduleSelected(long timeMillis, String startDate, String endDate);
}
