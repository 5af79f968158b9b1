/*
 * Reports that itemCount entries beginning at index start were removed or added.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.calendar;

public interface RangeCallback {
	void onRangeRemoved(int start, int itemCount);

	void onRangeAdded(int start, int itemCount);
}
