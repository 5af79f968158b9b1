/*
 * Stacks a menu frame and a content frame at full size. The menu is shown by making its frame
 * visible and shifting the content right by the menu width, which is 80% of this view's width.
 * menuShowing is the single state flag read by showMenu, showContent, onLayout and the touch code.
 * Touches are intercepted for two gestures, a rightward drag from the left edge while closed and a
 * tap on the shifted content while open, and these are finished in onTouchEvent.
 */
package com.ixriren.bizbox.next.tab.view.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A side menu behind the content: showing the menu slides the content to the right and shows the
 * menu at the left. While sliding is enabled, a drag from the left edge opens it; a tap on the
 * moved content closes it.
 */
public class SlidingMenu extends FrameLayout {

	/** part of the width the open menu takes */
	private static final float MENU_WIDTH_RATIO = 0.8f;

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout behindFrame;
	private final FrameLayout aboveFrame;
	private final int touchSlop;
	/**
	 * 20 dp in pixels: the strip at the left edge where a drag may open the menu.
	 */
	private final int edgeWidth;

	private boolean menuShowing = false;
	private boolean slidingEnabled = true;
	private OnCloseListener onCloseListener;

	private float downX;
	/**
	 * Set on ACTION_DOWN and read by both touch methods; it is cleared once the menu opens, so one
	 * gesture opens the menu only once.
	 */
	private boolean edgeDrag;

	public SlidingMenu(Context context) {
		super(context);
		behindFrame = new FrameLayout(context);
		aboveFrame = new FrameLayout(context);
		behindFrame.setVisibility(View.GONE);
		addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	public void setMenu(View menu) {
		behindFrame.removeAllViews();
		if (menu != null) {
			behindFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public View getMenu() {
		return behindFrame.getChildCount() > 0 ? behindFrame.getChildAt(0) : null;
	}

	public void addContent(View content) {
		aboveFrame.addView(content);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is laid out in the menu's width, so it is measured in it too: measured at the
		// full width, its header's right buttons would lie under the content.
		behindFrame.measure(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * MENU_WIDTH_RATIO), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int menuWidth = getMenuWidth();
		// super placed the menu at full width, so it is laid out again in the menu width, and the
		// content shift is re-applied for the new size.
		behindFrame.layout(0, 0, menuWidth, bottom - top);
		aboveFrame.setTranslationX(menuShowing ? menuWidth : 0);
	}

	private int getMenuWidth() {
		return (int) (getWidth() * MENU_WIDTH_RATIO);
	}

	public void showMenu() {
		if (getMenu() == null) {
			return;
		}
		menuShowing = true;
		behindFrame.setVisibility(View.VISIBLE);
		aboveFrame.setTranslationX(getMenuWidth());
	}

	public void showContent() {
		boolean wasShowing = menuShowing;
		menuShowing = false;
		aboveFrame.setTranslationX(0);
		behindFrame.setVisibility(View.GONE);
		// Only an actual close reaches onClose.
		if (wasShowing && onCloseListener != null) {
			onCloseListener.onClose();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		this.onCloseListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				edgeDrag = !menuShowing && slidingEnabled && downX <= edgeWidth;
				// A touch on the moved content while the menu is open closes it.
				return menuShowing && downX >= getMenuWidth();
			case MotionEvent.ACTION_MOVE:
				// Taken over only after the finger moves right past the touch slop, so taps and
				// vertical scrolls near the edge still reach the content.
				return edgeDrag && ev.getX() - downX > touchSlop;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true keeps the gesture here, so MOVE and UP still arrive when no child
				// took the DOWN.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (edgeDrag && ev.getX() - downX > touchSlop) {
					edgeDrag = false;
					showMenu();
				}
				return true;
			case MotionEvent.ACTION_UP:
				// Closes on release of a touch that began on the shifted content; touches in the
				// menu area do nothing here.
				if (menuShowing && downX >= getMenuWidth()) {
					showContent();
				}
				return true;
			default:
				return true;
		}
	}
}
