package com.ixriren.bizbox.next.tab.resource.monthview;

/**
 * Called when a day cell of the month grid is tapped.
 */
public interface OnDayClickListener {
	/**
	 * viewedYear and viewedMonth (0-based) are the month shown by the page that was tapped.
	 */
	public void onDayClick(DataOneDay day, int viewedYear, int viewedMonth);
}
