/*
 * Shows a date wheel in a full-width dialog pinned to the bottom of the screen and reports the
 * chosen time in milliseconds through DateWheelCallback. The caller sets setDate, and optionally
 * setCallback and setConfirmTitle, before the dialog is first shown, because onCreate reads those
 * fields to set the title, the confirm text and the wheel's starting value. While the dialog is
 * open, the wheel's change listener keeps selectedMillis current, and the confirm button hands
 * that value to the callback.
 */
package com.ixriren.bizbox.next.tab.dialog.datewheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.listener.DateWheelChangeListener;
import com.ixriren.bizbox.next.tab.R;

import java.util.Calendar;

public class DateWheelDialog extends Dialog {
	/**
	 * Receives the confirmed time in milliseconds, or a notice that the user pressed the cancel
	 * button.
	 */
	public interface DateWheelCallback {
		public void onConfirm(long millis);
		public void onCancel();
	}

	private Context context;
	private long initialMillis;
	/**
	 * Starts out equal to initialMillis, so confirming without moving the wheel reports the
	 * starting time.
	 */
	private long selectedMillis;
	private DateWheelCallback callback;
	private int titleResId;
	private int mode;
	private int unit;
	/**
	 * -1 keeps the confirm button's text from the layout; only a positive resource id replaces it.
	 */
	private int confirmTitleResId = -1;

	private DateWheelViewMain wheelView;

	public DateWheelDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setCallback(DateWheelCallback callback) {
		this.callback = callback;
	}

	public void setDate(int titleResId, int mode, int interval, long millis) {
		this.titleResId = titleResId;
		this.mode = mode;
		this.unit = interval;
		this.initialMillis = millis;
		this.selectedMillis = initialMillis;
	}

	public void setDate(int titleResId, int mode, int interval, Calendar cal) {
		// A null Calendar falls back to the current time, so the wheel opens on now.
		setDate(titleResId, mode, interval, cal == null ? System.currentTimeMillis() : cal.getTimeInMillis());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coption_datewheelview_dlg);

		configureWindow();

		// Zero, the default when no title was given, keeps the layout's own title text.
		if ( titleResId > 0 ) {
			((TextView) findViewById(R.id.tv_wheelview_title)).setText(titleResId);
		}

		findViewById(R.id.btn_wheelview_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( callback != null ) {
					// The callback hears about the cancel before the dialog closes.
					callback.onCancel();
				}

				cancel();
			}
		});

		TextView confirmButtonView = (TextView)findViewById(R.id.btn_wheelview_confirm);
		if(confirmTitleResId > 0 ) {
			confirmButtonView.setText(confirmTitleResId);
		}

		confirmButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( callback != null ) {
					callback.onConfirm(selectedMillis);
					dismiss();
				}
			}
		});

		wheelView = (DateWheelViewMain) findViewById(R.id.ll_schedule_datewheelview_dlg);
		// The wheel is seeded here from the fields stored by setDate, so those values must be in
		// place before onCreate runs.
		wheelView.setDate(mode, unit, initialMillis, false);
		wheelView.setDateWheelChangedListener(new DateWheelChangeListener() {
			@Override
			public void onDateChanged(long millis) {
				// Each wheel change overwrites selectedMillis, so confirm reports the last
				// position the user scrolled to.
				selectedMillis = millis;
			}
		});
	}

	private void configureWindow() {
		// Reads the display size so the window can span the full screen width; with bottom gravity
		// and a transparent background, the dialog sits along the lower edge.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		int width = size.x;

		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.width = width;
		getWindow().setAttributes(wmlp);
	}
	
	public void setConfirmTitle(int confirmTitleResId) {
		this.confirmTitleResId = confirmTitleResId;
	}
}
