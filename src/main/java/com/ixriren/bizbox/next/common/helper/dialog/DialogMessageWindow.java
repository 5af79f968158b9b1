/*
 * A message dialog configured entirely through setters before it is shown. onCreate reads the
 * stored fields to fill the title, message and optional custom view, then setupButtons shows the
 * buttons for the chosen mode and wires their clicks to the stored callbacks. Every button runs
 * its callback and then calls dismiss(). Back key and outside-touch cancels go through an
 * OnCancelListener that picks the first non-null callback among the multi-button, confirm and
 * cancel listeners. Because onCreate runs when the dialog is first shown, the setters must be
 * called before show() to take effect.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.AppResources;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;

public class DialogMessageWindow extends Dialog {

	public static final String TAG = "DialogMsgWindow";

	/**
	 * Sentinel for "no title icon"; titleIcon starts with it, and onCreate compares against it and
	 * against the equal literal -1.
	 */
	public final static int NO_ICON = -1;

	/**
	 * Button modes read by the switch in setupButtons; any other value leaves all three buttons
	 * hidden.
	 */
	public static final int MODE_CONFIRM = 0;
	public static final int MODE_CANCEL_CONFIRM = 1;
	public static final int MODE_THREE_BUTTONS = 2;

	private int titleIcon = NO_ICON;
	private String title;
	private int buttonMode = MODE_CONFIRM;


	private CharSequence message;
	private int messageGravity = Gravity.CENTER;

	/**
	 * Button labels replace the layout's default text only when non-empty; icon ids are applied
	 * only when greater than zero, so the default 0 means no icon.
	 */
	private String confirmText;
	private int confirmIcon;
	private String cancelText;
	private int cancelIcon;
	private String middleText;
	private int middleIcon;
	/**
	 * Used only by the single button in MODE_CONFIRM, which passes gatewayResponse to
	 * dataHandler.error on click.
	 */
	private DataHandler dataHandler;
	private GatewayResponse gatewayResponse;
	private View customView;

	/**
	 * Only affects the back/outside cancel path when confirmListener is the chosen callback, where
	 * it skips onNegative; button clicks ignore it.
	 */
	private boolean suppressCancel;

	public void setSuppressCancel(boolean suppressCancel) {
		this.suppressCancel = suppressCancel;
	}

	/* dialog callback */
	private ActionCallback confirmListener;
	private DismissCallback cancelListener;
	private ChoiceCallback multiButtonListener;

	public DialogMessageWindow(Context context) {
		super(context);
	}

	public DialogMessageWindow(Context context, int theme) {
		super(context, theme);
	}

	public DialogMessageWindow(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.layout.dialog_common_message_confirm);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// A transparent window background lets the layout's own background shape show, while
		// FLAG_DIM_BEHIND with 0.6 darkens the screen behind the dialog.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setDimAmount(0.6f);

		getWindow().setGravity(Gravity.CENTER);

		final LinearLayout llTitleArea = (LinearLayout) findViewById(AppResources.id.ll_title_area);
		TextView tvTitle = (TextView) findViewById(AppResources.id.title); // 다이얼로그 제목
		ImageView imgTitleIcon = (ImageView) findViewById(AppResources.id.title_icon); // 다이얼로그 icon

		// The whole title row is hidden only when there is neither an icon nor a title; otherwise
		// each part is shown or hidden on its own.
		if (titleIcon == NO_ICON && !StringUtils.isNotEmpty(title)) {
			llTitleArea.setVisibility(View.GONE);
		} else {
			llTitleArea.setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty(title)) {
				tvTitle.setText(title);
				tvTitle.setVisibility(View.VISIBLE);
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			// With an icon, the title text takes the colour from the first hex string; without
			// one, it is black.
			if (titleIcon != -1) {
				imgTitleIcon.setImageResource(titleIcon);
				imgTitleIcon.setVisibility(View.VISIBLE);
				tvTitle.setTextColor(Color.parseColor("#0078de"));
			} else {
				imgTitleIcon.setVisibility(View.GONE);
				tvTitle.setTextColor(Color.parseColor("#000000"));
			}
		}

		TextView tvMessage = (TextView) findViewById(AppResources.id.message);
		// A null or empty message hides the text view, but the gravity below is applied either
		// way.
		if (message == null || message.equals("")) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
		}
		tvMessage.setGravity(messageGravity);

		if (customView != null) {
			FrameLayout frameLayout = (FrameLayout) findViewById(AppResources.id.content);
			// A 20dp gap separates the custom view from a visible message, converted to pixels
			// with the display density (20dp is 40px at density 2.0); the cast requires the
			// frame's parent to be a LinearLayout.
			if (tvMessage.getVisibility() == View.VISIBLE) {
				((LinearLayout.LayoutParams) frameLayout.getLayoutParams()).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
			} else {
				((LinearLayout.LayoutParams) frameLayout.getLayoutParams()).topMargin = 0;
			}
			// The custom view must not already have a parent, or addView throws
			// IllegalStateException.
			frameLayout.addView(customView);
			frameLayout.setVisibility(View.VISIBLE);
		}

		// Runs after setContentView, since it looks up the button views.
		setupButtons();

		setOnCancelListener(new OnCancelListener() {
			/* 버튼 클릭 이외의 취소조건(BackKey, Outside Click) */
			@Override
			public void onCancel(DialogInterface arg0) {
				// Priority order for non-button cancels: the multi-button listener gets
				// onThirdChoice, matching the left button; otherwise confirmListener gets
				// onNegative unless suppressCancel is set; otherwise cancelListener gets onConfirm
				// if it also implements ConfirmCallback, or onDismiss if not.
				if (multiButtonListener != null) {
					multiButtonListener.onThirdChoice();
				} else if (confirmListener != null) {
					if (!suppressCancel) {
						confirmListener.onNegative();
					}
				} else if (cancelListener != null) {
					if (cancelListener instanceof ConfirmCallback) {
						((ConfirmCallback) cancelListener).onConfirm();
					} else
						cancelListener.onDismiss();
				}
			}
		});
	}

	/**
	 * Hides all three buttons first, so only the ones the current mode turns on are visible, and
	 * an unknown mode shows none.
	 */
	private void setupButtons() {
		RelativeLayout rlCancel = (RelativeLayout) findViewById(AppResources.id.rl_cancel);
		TextView tvCancel = (TextView) findViewById(AppResources.id.tv_cancel);
		final RelativeLayout rlMiddle = (RelativeLayout) findViewById(AppResources.id.rl_middle);
		TextView tvMiddle = (TextView) findViewById(AppResources.id.tv_middle);
		RelativeLayout rlConfirm = (RelativeLayout) findViewById(AppResources.id.rl_confirm);
		TextView tvConfirm = (TextView) findViewById(AppResources.id.tv_confirm);

		rlCancel.setVisibility(View.GONE);
		rlMiddle.setVisibility(View.GONE);
		rlConfirm.setVisibility(View.GONE);

		switch (buttonMode) {
			case MODE_CONFIRM:
				rlConfirm.setVisibility(View.VISIBLE);
				// The single-button mode uses its own background selector, while the multi-button
				// modes use left, middle and right variants.
				rlConfirm.setBackgroundResource(AppResources.DrawableResources.bg_button_one_selector);
				if (StringUtils.isNotEmpty(confirmText)) {
					tvConfirm.setText(confirmText);
				}
				// Icons are drawn to the left of the label with 10 pixels of padding.
				if (confirmIcon > 0) {
					tvConfirm.setCompoundDrawablesWithIntrinsicBounds(confirmIcon, 0, 0, 0);
					tvConfirm.setCompoundDrawablePadding(10);
				}
				rlConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Order on click: cancelListener.onDismiss, then dataHandler.error, then
						// dismiss; dismiss() does not fire the OnCancelListener, so neither
						// callback runs twice.
						if (cancelListener != null) {
							cancelListener.onDismiss();
						}
						if (dataHandler != null) {
							dataHandler.error(gatewayResponse);
						}
						NextLog.debug(TAG, "tvConfirm.setOnClickListener ---- ");
						DialogMessageWindow.this.dismiss();
					}
				});
				break;
			case MODE_CANCEL_CONFIRM:
				rlCancel.setVisibility(View.VISIBLE);
				rlCancel.setBackgroundResource(AppResources.DrawableResources.bg_button_left_selector);
				if (StringUtils.isNotEmpty(cancelText)) {
					tvCancel.setText(cancelText);
				}
				if (cancelIcon > 0) {
					tvCancel.setCompoundDrawablesWithIntrinsicBounds(cancelIcon, 0, 0, 0);
					tvCancel.setCompoundDrawablePadding(10);
				}
				// In two-button mode, the left button reports onNegative and the right button
				// reports onPositive, both on confirmListener.
				rlCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmListener != null) {
							confirmListener.onNegative();
						}
						DialogMessageWindow.this.dismiss();
					}
				});

				rlConfirm.setVisibility(View.VISIBLE);
				rlConfirm.setBackgroundResource(AppResources.DrawableResources.bg_button_right_selector);
				if (StringUtils.isNotEmpty(confirmText)) {
					tvConfirm.setText(confirmText);
				}
				if (confirmIcon > 0) {
					tvConfirm.setCompoundDrawablesWithIntrinsicBounds(confirmIcon, 0, 0, 0);
					tvConfirm.setCompoundDrawablePadding(10);
				}
				rlConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmListener != null) {
							confirmListener.onPositive();
						}
						DialogMessageWindow.this.dismiss();
					}
				});
				break;
			case MODE_THREE_BUTTONS:
				rlCancel.setVisibility(View.VISIBLE);
				rlCancel.setBackgroundResource(AppResources.DrawableResources.bg_button_left_selector);
				if (StringUtils.isNotEmpty(cancelText)) {
					tvCancel.setText(cancelText);
				}
				if (cancelIcon > 0) {
					tvCancel.setCompoundDrawablesWithIntrinsicBounds(cancelIcon, 0, 0, 0);
					tvCancel.setCompoundDrawablePadding(10);
				}
				// In three-button mode, the right button is onFirstChoice, the middle is
				// onSecondChoice and the left is onThirdChoice, which is the same choice a cancel
				// reports.
				rlCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (multiButtonListener != null) {
							multiButtonListener.onThirdChoice();
						}
						DialogMessageWindow.this.dismiss();
					}
				});

				rlMiddle.setVisibility(View.VISIBLE);
				rlMiddle.setBackgroundResource(AppResources.DrawableResources.bg_button_middle_selector);
				if (StringUtils.isNotEmpty(middleText)) {
					tvMiddle.setText(middleText);
				}
				if (middleIcon > 0) {
					tvMiddle.setCompoundDrawablesWithIntrinsicBounds(middleIcon, 0, 0, 0);
					tvMiddle.setCompoundDrawablePadding(10);
				}
				rlMiddle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (multiButtonListener != null) {
							multiButtonListener.onSecondChoice();
						}
						DialogMessageWindow.this.dismiss();
					}
				});

				rlConfirm.setVisibility(View.VISIBLE);
				rlConfirm.setBackgroundResource(AppResources.DrawableResources.bg_button_right_selector);
				if (StringUtils.isNotEmpty(confirmText)) {
					tvConfirm.setText(confirmText);
				}
				if (confirmIcon > 0) {
					tvConfirm.setCompoundDrawablesWithIntrinsicBounds(confirmIcon, 0, 0, 0);
					tvConfirm.setCompoundDrawablePadding(10);
				}
				rlConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (multiButtonListener != null) {
							multiButtonListener.onFirstChoice();
						}
						DialogMessageWindow.this.dismiss();
					}
				});
				break;
		}
	}

	/**
	 * The single confirm button calls this listener, and the cancel path does too, but only when
	 * no multi-button or confirm listener is set.
	 */
	public void setCancelListener(DismissCallback listener) {
		this.cancelListener = listener;
	}

	/**
	 * Both values are stored together, and only the MODE_CONFIRM button uses them.
	 */
	public void setResultHandler(DataHandler handler, GatewayResponse response) {
		this.dataHandler = handler;
		this.gatewayResponse = response;
	}

	public void setConfirmListener(ActionCallback listener) {
		this.confirmListener = listener;
	}

	public void setMultiButtonListener(ChoiceCallback listener) {
		this.multiButtonListener = listener;
	}

	/**
	 * set mode of buttons
	 *
	 * @param mode MODE_CONFIRM, MODE_CANCEL_CONFIRM, MODE_THREE_BUTTONS
	 */
	public void setButtonMode(int mode) {
		this.buttonMode = mode;
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}

	/**
	 * set icon of title
	 *
	 * @param resId res id of icon
	 */
	public void setTitleIcon(int resId) {
		// Any value other than -1 is treated as a drawable resource id.
		titleIcon = resId;
	}

	public void setMessage(CharSequence sequence) {
		this.message = sequence;
	}

	public void setMessageGravity(int gravity) {
		this.messageGravity = gravity;
	}

	public void setConfirmText(String text) {
		this.confirmText = text;
	}

	public void setConfirmIcon(int resId) {
		this.confirmIcon = resId;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	public void setCancelIcon(int resId) {
		this.cancelIcon = resId;
	}

	public void setMiddleText(String text) {
		this.middleText = text;
	}

	public void setMiddleIcon(int resId) {
		this.middleIcon = resId;
	}

	/**
	 * When set, the view is added to the content frame in onCreate.
	 */
	public void setCustomView(View v) {
		this.customView = v;
	}
}
