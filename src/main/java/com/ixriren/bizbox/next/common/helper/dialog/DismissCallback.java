/*
 * Single-method listener that DialogHelper's dialogs hold as their cancel listener.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

public interface DismissCallback {
	public abstract void onDismiss();
}
