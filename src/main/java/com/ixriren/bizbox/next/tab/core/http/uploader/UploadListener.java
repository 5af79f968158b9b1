/*
 * Callbacks for a multi-file upload run by MultiPartUploader. Start and completion are reported
 * per task together with a file, and the other events per file. onProgress receives a running
 * total across all files, and failures arrive as an UploadException.
 */
package com.ixriren.bizbox.next.tab.core.http.uploader;

import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;

public interface UploadListener {

	public void onUploadStart(MultiPartUploader task, UploadFileInfo file);
	public void onFileAdded(UploadFileInfo file);
	public void onFileComplete(UploadFileInfo file);
	public void onFileFailed(UploadFileInfo file);
	public void onFileCancelled(UploadFileInfo file);
	public void onUploadComplete(MultiPartUploader task, UploadFileInfo file);
	public void onProgress(int allAmountUploaded);
	public void onError(MultiPartUploader task, UploadException e);

}
