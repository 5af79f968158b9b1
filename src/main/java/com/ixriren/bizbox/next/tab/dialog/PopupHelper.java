package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup window 기본 Helper
 * 
 * 
 */
public class PopupHelper {

	protected final View anchor;
	protected final PopupWindow popupWindow;
	private View contentView;

	private Drawable background = null;
	/**
	 * getSystemService(Context.WINDOW_SERVICE)를 통해 얻은 OS WindowManager 객체. 화면크기 등을 정보를
	 * 얻는데 사용된다.
	 */
	protected final WindowManager windowManager;

	/**
	 * 
	 * @param anchor
	 *            이 Helper객체를 호출한 뷰
	 */
	public PopupHelper(View anchor) {
		this.anchor = anchor;
		this.popupWindow = new PopupWindow(anchor.getContext());

		// Popup Window 밖 터치시 닫히기 위한 동작.
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// ACTION_OUTSIDE is delivered only because preparePopup sets outside touchable;
				// consuming it here dismisses the popup.
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		this.windowManager = (WindowManager) anchor.getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// Called from the constructor, so subclass overrides run before their own field
		// initializers.
		this.initialize();
	}

	/**
	 * Prepare the popup for display
	 */
	protected void preparePopup() {

		// Every show path goes through here, so showing without a content view fails fast with
		// IllegalStateException.
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		// onPrepare runs before the background and size are applied, so a subclass can still call
		// setBackground here.
		this.onPrepare();
		if (background == null) {
			// this is required for the WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL flag to work,
			// also this makes the popup dismissable when the user touches outside the bounds
			// of the popup window and the back button is pressed
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		else {
			this.popupWindow.setBackgroundDrawable(background);
		}
		this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setContentView(contentView);
	}

	/**
	 * 백그라운드 설정.
	 * 
	 * @param background
	 */
	public void setBackground(Drawable background) {
		this.background = background;
	}
	/**
	 * setContentView(inflater.inflate(...));
	 * @param contentView
	 */
	public void setContentView(View contentView) {
		this.contentView = contentView;
		this.popupWindow.setContentView(contentView);
	}

	public void setContentViewResource(int resourceId) {
		LayoutInflater inflater = (LayoutInflater)this.anchor.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.setContentView(inflater.inflate(resourceId, null));
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.popupWindow.setOnDismissListener(listener);
	}

	/**
	 * dropDown 형태로 팝업 창이 나타나도록 호출
	 */
	public void showDropDown() {
		this.showDropDownAt(0, 0);
	}

	/**
	 * {@link PopupWindow#showAsDropDown(View, int, int)}
	 * @param xOffset
	 * @param yOffset
	 */
	public void showDropDownAt(int xOffset,int yOffset) {
		this.preparePopup();

		// show the popup as a drop down under the anchor view
		this.popupWindow.showAsDropDown(this.anchor,xOffset,yOffset);
	}

	/**
	 * {@link PopupWindow#showAtLocation(View, int, int, int)} 
	 */
	public void showCentered() {
		this.showCenteredAt(0,0);
	}

	public void showCenteredAt(int xOffset,int yOffset) {
		this.preparePopup();

		// Calculate the anchor view's size and location
		int[] p = new int[2];
		this.anchor.getLocationOnScreen(p);
		Rect anchorRect = new Rect(
				p[0],
				p[1],
				p[0] + this.anchor.getWidth(),
				p[1] + this.anchor.getHeight());

		// Calculate the popup views size
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Passing WRAP_CONTENT (-2) as a measure spec is read as a raw spec value, not as wrap
		// content; the measured size depends on how the content view handles that.
		contentView.measure(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int measuredWidth = contentView.getMeasuredWidth();
		int measuredHeight = contentView.getMeasuredHeight();

		// we want it to be centered horizontally
		int width = 0;
		// Display.getSize exists from HONEYCOMB; older releases use the deprecated getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			width = size.x;
		}
		else
			width = windowManager.getDefaultDisplay().getWidth();

		// we want it to be centered horizontally
		int xPos = ((width - measuredWidth) / 2) + xOffset;
		// we want it to appear immediately above or below the anchor view depending on available space
		int yPos = anchorRect.top - measuredHeight + yOffset;
		// The popup goes above the anchor by default; if its height is larger than the space above
		// the anchor's top, it goes below the anchor.
		if (measuredHeight > anchorRect.top)
			yPos = anchorRect.bottom + yOffset;

		// finally, show the popup window in the approriate position
		this.popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}

	public boolean isShowing() {
		return this.popupWindow.isShowing();
	}

	protected void onPrepare() { };

	protected void initialize() { };
}
