/*
 * Contract a wheel view uses to ask how many items there are and to get a view, possibly recycled,
 * for each item and for padding places.
 */
package com.ixriren.bizbox.next.common.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a wheel.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/** View of the item at index; convertView may be reused. */
	View getItem(int index, View convertView, ViewGroup parent);

	/** View for a place before the first or after the last item of a wheel that does not wrap. */
	View getEmptyItem(View convertView, ViewGroup parent);
}
