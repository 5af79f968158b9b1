/*
 * Callback that receives the clicked view and its three-state check value.
 */
package com.ixriren.bizbox.next.tab.view;

import android.view.View;

public interface OnCheckClickListener {
	void onCheckClick(View v, Common3StateCheckBox.CheckState checkState);
}
