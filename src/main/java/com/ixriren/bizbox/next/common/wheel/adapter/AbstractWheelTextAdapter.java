/*
 * Supplies wheel item views from subclass text. A view is made once per slot and then refilled,
 * either recycled as convertView or newly created, from an inflated layout or as a plain centred
 * TextView. The text goes into the view with setItemTextResource's id, or into the view itself
 * when no id is set. Set both resources before the wheel builds its items; recycled views are not
 * rebuilt when the settings change.
 */
package com.ixriren.bizbox.next.common.wheel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items shown as text: either in a layout (setItemResource) with a text view in it
 * (setItemTextResource), or, without a layout, in a plain centred TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** No layout given: items are plain TextViews. */
	protected static final int NO_RESOURCE = 0;

	/**
	 * TextView.setTextSize(float) takes scaled pixels.
	 */
	private static final int DEFAULT_TEXT_SIZE = 20;

	protected Context context;
	private LayoutInflater inflater;
	private int itemResourceId = NO_RESOURCE;
	private int itemTextResourceId = NO_RESOURCE;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/** Text of the item at index. */
	public abstract CharSequence getItem(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Returning null makes the wheel ask getEmptyItem for this slot.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = createView(parent);
		}
		TextView textView = findTextView(convertView);
		if (textView != null) {
			CharSequence text = getItem(index);
			// A null text is shown as empty, so a recycled view never keeps its previous item's
			// text.
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(parent);
		}
		TextView textView = findTextView(convertView);
		if (textView != null) {
			// Clears text left from an item this recycled view showed before.
			textView.setText("");
		}
		return convertView;
	}

	private View createView(ViewGroup parent) {
		if (itemResourceId == NO_RESOURCE) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(DEFAULT_TEXT_SIZE);
			view.setTypeface(Typeface.SANS_SERIF);
			// One line keeps every item the same height, which the wheel relies on when it uses
			// the first item's height for all of them.
			view.setLines(1);
			return view;
		}
		// The parent supplies layout params without attaching the view; the wheel adds it itself.
		return inflater.inflate(itemResourceId, parent, false);
	}

	private TextView findTextView(View view) {
		if (itemTextResourceId == NO_RESOURCE) {
			// Without a text id the item view must itself be a TextView; otherwise no text is set.
			return view instanceof TextView ? (TextView) view : null;
		}
		View text = view.findViewById(itemTextResourceId);
		return text instanceof TextView ? (TextView) text : null;
	}
}
