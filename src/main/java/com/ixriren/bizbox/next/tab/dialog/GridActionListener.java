/*
 * Callback contract handing an implementer a view and an untyped data object.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.view.View;

public interface GridActionListener {
	public void handleAction(View view, Object data);
}
