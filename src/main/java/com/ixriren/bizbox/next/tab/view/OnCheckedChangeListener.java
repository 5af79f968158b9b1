/*
 * Callback notified with the view and its new checked state.
 */
package com.ixriren.bizbox.next.tab.view;

import android.view.View;

public interface OnCheckedChangeListener {
	void onCheckedChanged(View v, boolean isChecked);
}
