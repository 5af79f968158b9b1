/*
 * Callback for expand toggles, which also holds default limit and offset constants.
 */
package com.ixriren.bizbox.next.tab.view;

public interface OnExpandListener {
	
	public static final int DEFAULT_LIMIT = 50;
	public static final int DEFAULT_OFFSET = 50;
	
	public void onExpandChanged(boolean expand);
}
