/*
 * Infers whether the soft keyboard is visible from this view's height. On each size change it
 * compares the height with the display height minus the top of the visible window frame. It fires
 * the shown or hidden listener only when the inferred state flips. The context must be an
 * Activity, because onSizeChanged casts it.
 */
package com.ixriren.bizbox.next.tab.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class KeyboardVisibilityView extends View {

	public interface OnKeyboardHiddenListener {
		public void onKeyboardHidden();
	}

	public interface OnKeyboardShownListener {
		public void onKeyboardShown();
	}

	private boolean keyboardVisible;
	private OnKeyboardHiddenListener onHiddenListener;
	private OnKeyboardShownListener onShownListener;

	public KeyboardVisibilityView(Context context) {
		this(context, null);
	}

	public KeyboardVisibilityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Activity act = (Activity) getContext();
		Rect r = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

		int statusBarHeight = r.top;
		int screenHeight = act.getWindowManager().getDefaultDisplay()
				.getHeight();
		// Example: display height 1920, visible frame top 75 and view height 1000 give a diff of
		// 845, which marks the keyboard as shown. A diff of exactly 100 changes neither state.
		int diff = (screenHeight - statusBarHeight) - h;

		if (diff > 100 && !keyboardVisible) {
			keyboardVisible = true;
			notifyKeyboardShown();
		} else if (diff < 100 && keyboardVisible) {
			keyboardVisible = false;
			notifyKeyboardHidden();
		}
		// The listeners run before the superclass sees the new size.
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void notifyKeyboardHidden() {
		if (onHiddenListener != null) {
			onHiddenListener.onKeyboardHidden();
		}
	}

	public void notifyKeyboardShown() {
		if (onShownListener != null) {
			onShownListener.onKeyboardShown();
		}
	}

	public void setOnShownKeyboard(OnKeyboardShownListener l) {
		onShownListener = l;
	}

	public void setOnHiddenKeyboard(OnKeyboardHiddenListener l) {
		onHiddenListener = l;
	}
}
