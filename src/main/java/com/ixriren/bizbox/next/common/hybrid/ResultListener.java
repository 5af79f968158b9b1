/*
 * Callback that hands one integer result code to its implementer.
 */
package com.ixriren.bizbox.next.common.hybrid;

public interface ResultListener {

	void onResult(int resultCode);
}
