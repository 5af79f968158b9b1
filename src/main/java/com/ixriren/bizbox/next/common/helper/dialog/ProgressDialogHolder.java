/*
 * Wraps an Android Dialog built from a DialogViewConfig's theme and layout, holding an optional
 * title, message and percent text view and a progress bar. showProgress shows the dialog and
 * resets progress to zero, updateProgress then refreshes the texts and the bar, and dismiss closes
 * the dialog. Whether a percent view exists decides how progress is displayed.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;

public class ProgressDialogHolder {
	private Dialog dialog;
	private TextView titleView = null;
	private TextView messageView = null;
	private ProgressBar progressBar = null;
	private TextView percentView = null;

	/**
	 * The theme is applied to the window's context before the layout is set. Views whose id is 0
	 * are skipped and stay null, which updateProgress treats as absent.
	 */
	public ProgressDialogHolder(Context activity, DialogViewConfig config, DialogInterface.OnCancelListener cancelListener) { 
		dialog = new Dialog(activity);
		dialog.getWindow().getContext().setTheme(config.getTheme());
		dialog.setContentView(config.getLayout());
		dialog.setOnCancelListener(cancelListener);

		if(config.getTitleViewId() != 0)
			titleView = (TextView) dialog.findViewById(config.getTitleViewId());
		
		if(config.getMessageViewId() != 0)
			messageView = (TextView) dialog.findViewById(config.getMessageViewId());

		// The progress id has no zero check, so the bar is always looked up and may be null.
		progressBar = (ProgressBar) dialog.findViewById(config.getProgressViewId());

		if(config.getPercentViewId() != 0)
			percentView = (TextView) dialog.findViewById(config.getPercentViewId());
	}

	public void update(String message, int max, String unit) {
		update(null, message, max, unit);
	}

	public void update(String message, long max, String unit) {
		showProgress(null, message, max, unit);
	}

	public void update(String title, String message, int max, String unit) {
		showProgress(title, message, max, unit);
	}	
	
	/**
	 * The unit argument is not passed on: progress restarts at 0 with an empty unit, so a percent
	 * view shows text such as (0/10) for max 10.
	 */
	public void showProgress(String title, String message, long max, String unit) {
		dialog.show();
		updateProgress(title, message, max, 0, "");
	}

	
	public void update(String message, int max, int progress, String unit) {
		updateProgress(null, message, max, progress, unit);
	}	
	
	public void update(String message, long max, long progress, String unit) {
		updateProgress(null, message, max, progress, unit);
	}
	
	/**
	 * Title is hidden when empty; the message is replaced only when non-empty, so an earlier
	 * message stays. With a percent view, unit % and progress 40 of 100 set the bar to 40/100 and
	 * show 40%, while unit files with 3 of 10 shows (3/10)files and leaves the bar alone. The %
	 * case needs a progress bar in the layout.
	 */
	public void updateProgress(String title, String message, long max, long progress, String unit) {
		if(StringUtils.isEmpty(title) || titleView == null) {
			if(titleView != null)
				titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		
		if(!StringUtils.isEmpty(message) && messageView != null) {
			messageView.setText(message);
		}

		if (percentView == null && progressBar != null) {
			progressBar.setMax((int)max);
			progressBar.setProgress((int)progress);
		}

		if (percentView != null) {
			// With a percent view, the progress bar is only driven in percent mode; otherwise a count is shown.
			if ("%".equals(unit)) {
				progressBar.setMax((int)max);
				progressBar.setProgress((int)progress);
				percentView.setText(progress + unit);
			} else {
				percentView.setText("(" + progress + "/" + max + ")" + unit);
			}
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
