/*
 * Callbacks through which download() reports, each given the calling helper: total size, progress
 * per buffer, then completion with the saved file, or an error or cancellation.
 */
package com.ixriren.bizbox.next.common.helper.http;

import java.io.File;

public interface ConnectionListener {
	public void onStarted(Object helper);
	public void onSizeKnown(Object helper, long totalSize);
	public void onProgress(Object helper, long totalSize, long downloadedSize, int progressRatio);
	public void onComplete(Object helper, long totalSize, File localFile);
	public void onError(Object helper, Exception error);
	public void onCancelled(Object helper);
}
