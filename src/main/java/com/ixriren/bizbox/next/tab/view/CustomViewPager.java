/*
 * Wraps ViewPager touch handling so that an IllegalArgumentException from the superclass is
 * printed and the event reported as not handled. When the height spec is AT_MOST, it remeasures
 * the pager to the height of the child at index 0.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean returnValue = false;
		try {
			returnValue = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return returnValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnValue = false;
		try {
			returnValue = super.onTouchEvent(event);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return returnValue;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// MeasureSpec에 따라서 view의 크기가 결정된다.
		boolean wrapContent = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Example: the pager is first measured 400 pixels tall under AT_MOST. The child at index 0
		// is then measured with at most 400, and its height, say 250, becomes the pager's exact
		// height; other children don't affect it.
		if (wrapContent) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				child.measure(newWidthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
				height = child.getMeasuredHeight();
			}
			super.onMeasure(newWidthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}
}
