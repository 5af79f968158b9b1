/*
 * Listener for DialogHelper confirm dialogs, with positive and negative outcomes.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

public interface ActionCallback {
	public abstract void onPositive();
	public abstract void onNegative();
}
