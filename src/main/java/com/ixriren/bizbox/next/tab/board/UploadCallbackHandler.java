/*
 * Turns MultiPartUploader events into a two-method Callback that reports either the uploaded file
 * ID or an error message. An error sets a shared flag that stops the later completion event from
 * reporting success, and onUploadStart clears it for the next upload. Both results are posted
 * through a Handler made when this object is built. The callback therefore runs on that thread's
 * looper, which the constructing thread must have.
 */
package com.ixriren.bizbox.next.tab.board;

import android.os.Handler;

import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;

@SuppressWarnings("boxing")
public class UploadCallbackHandler implements UploadListener {
	
	private int progress;
	private Handler handler = new Handler();
	/**
	 * Set true by onError and false by onUploadStart; while it is true, onUploadComplete reports
	 * no file ID.
	 */
	private boolean uploading = false;

	private Callback callback;

	public UploadCallbackHandler(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onUploadStart(MultiPartUploader loader, UploadFileInfo file) {
		uploading = false;
	}

	@Override
	public void onFileAdded(UploadFileInfo file) {}
	@Override
	public void onFileComplete(UploadFileInfo file) {}
	@Override
	public void onFileFailed(UploadFileInfo file) {}
	@Override
	public void onFileCancelled(UploadFileInfo file) {}

	@Override
	public void onUploadComplete(MultiPartUploader loader, final UploadFileInfo file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 오류가 발생하지 않았으면 파일 ID 전달
				if (!uploading) {
					final UploadResponse response = file.getMultipartResponseMessage();
					if (callback != null) {
						callback.onSuccess(response.getFileId());
					}
				}
			}
		});
	}

	@Override
	public void onProgress(int prog) {
		progress = prog;
	}

	@Override
	public void onError(MultiPartUploader loader, final UploadException error) {
		uploading = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(error.getMessage());
				}
			}
		});
	}

	public interface Callback {

		void onSuccess(String fileId);

		void onError(String error);
	}
}
