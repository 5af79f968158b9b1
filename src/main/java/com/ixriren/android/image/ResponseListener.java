/*
 * Callbacks delivering a ContentData with a success flag, plus a completion signal.
 */
package com.ixriren.android.image;

public interface ResponseListener {	
	public void onResult(ContentData content, boolean success);
	public void onComplete();
}
