/*
 * Callback contract passing a view and an arbitrary data object to implementers.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.view.View;

public interface ItemActionListener {
	public void handleAction(View view, Object data);
}
