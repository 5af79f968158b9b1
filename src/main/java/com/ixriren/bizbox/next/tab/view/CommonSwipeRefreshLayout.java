/*
 * Keeps the swipe-to-refresh layout from taking horizontal drags. On a move whose horizontal
 * distance from the last recorded point is larger than the vertical one, it declines to intercept,
 * so the event stays with the child.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

	public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float lastX;

	private float lastY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			final float diffX = Math.abs(ev.getX() - lastX);
			final float diffY = Math.abs(ev.getY() - lastY);

			if (diffX > diffY) {
				return false;
			} else {
				// Only vertical moves update the reference point, so each later comparison is
				// measured from the last non-horizontal step.
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
