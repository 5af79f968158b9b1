/*
 * Single-method callback that receives a view plus an untyped data object.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.view.View;

public interface ViewActionListener {
	public void handleAction(View view, Object data);
}
