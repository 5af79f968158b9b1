/*
 * Puts a request's start and progress on views the screen already has; DataRequestHelper creates
 * one for its progress overload.
 */
package com.ixriren.bizbox.next.common.handler;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * Shows a request's progress on the screen's own progress bar and message text. The message is a
 * string resource; 0 leaves the text as it is.
 */
public class ProgressDialogHandler implements ActivityUpdateHandler {

	private Activity activity;
	private ProgressBar progressBar;
	private TextView messageView;
	private int messageResId;

	public ProgressDialogHandler(Activity activity, ProgressBar progressBar, TextView messageView, int messageResId) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.messageView = messageView;
		this.messageResId = messageResId;
	}

	@Override
	public void onStart() {
		// A zero resource id or a missing text view leaves the message untouched, while the bar is
		// shown on its own check.
		if (messageView != null && messageResId != 0) {
			messageView.setText(activity.getString(messageResId));
			messageView.setVisibility(View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgress(Integer... values) {
		// Only the first value counts: progress (40, 80) sets the bar to 40, and null or empty
		// input is ignored.
		if (progressBar != null && values != null && values.length > 0 && values[0] != null) {
			progressBar.setProgress(values[0]);
		}
	}

	@Override
	public void onResult(GatewayResponse response) {
	}
}
