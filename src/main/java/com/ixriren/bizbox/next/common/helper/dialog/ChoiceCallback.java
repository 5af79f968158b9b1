/*
 * Listener for DialogHelper choice dialogs, with one method for each of three choices.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

public interface ChoiceCallback {
	public abstract void onFirstChoice();
	public abstract void onSecondChoice();
	public abstract void onThirdChoice();
}
