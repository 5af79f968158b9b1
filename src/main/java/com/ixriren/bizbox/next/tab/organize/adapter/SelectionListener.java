/*
 * Receives plain selections, and checkbox changes with their mode, request code and state.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

public interface SelectionListener<T> {
	public void onItemSelected(T info);

	public void onItemChecked(T info, int mode, int requestCode, boolean checked);
}
