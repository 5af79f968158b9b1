/*
 * Adds a confirm event to DismissCallback's single dismiss notification.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

public interface ConfirmCallback extends DismissCallback {
	public abstract void onConfirm();
}
