package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The majority of the magic happens here
		setPageTransformer(true, new SlideTransformer());
		// The easiest way to get rid of the overscroll drawing that happens on
		// the left and right
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private class SlideTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {

			// Pages more than one width away are hidden.
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				view.setAlpha(1);

				// Counteract the default slide transition
				view.setTranslationX(view.getWidth() * -position);

				// set Y position to swipe in from top
				float yPosition = position * view.getHeight();
				view.setTranslationY(yPosition);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}

	/**
	 * Swaps the X and Y coordinates of your touch event.
	 */
	private MotionEvent swapAxes(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();

		// Maps a vertical drag to a horizontal one, scaled to the view's aspect ratio. In a
		// 200x400 view, y=100 becomes x=50.
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;

		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		try {
			intercepted = super.onInterceptTouchEvent(swapAxes(ev));
			// The event is changed in place, so swapping a second time restores the original
			// coordinates for child views.
			swapAxes(ev); // return touch coordinates to original reference frame
							// for any child views
		} catch (Exception e) {

		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The event is not swapped back here.
		return super.onTouchEvent(swapAxes(ev));
	}
}
