/*
 * Contract for views that hold a checked flag, with separate listeners for changes to that flag.
 */
package com.ixriren.bizbox.next.tab.view;

public interface CheckableView {

	boolean isChecked();
	void setChecked(boolean checked);
	
	void setOnCheckedChangeListener(OnCheckedChangeListener listener);
	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener);
	
}
