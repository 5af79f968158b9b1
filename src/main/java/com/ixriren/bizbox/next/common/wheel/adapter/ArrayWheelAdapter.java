/*
 * Shows each element of a generic array as one wheel row through its toString() text; a null array
 * counts as empty, and an index outside the array gives null.
 */
package com.ixriren.bizbox.next.common.wheel.adapter;

import android.content.Context;

/**
 * Wheel over the items of an array, shown by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		// A null element gives null rather than the text "null".
		return item == null ? null : item.toString();
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}
}
