/*
 * A WebView that controls whether its ancestors may intercept its touches. Gestures with two or
 * more fingers keep the touches in the WebView. Single-finger gestures let parents intercept
 * again. Any overscroll claims the touches back.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScollViewInWebView extends WebView {
	public ScollViewInWebView(Context context) {
		super(context);
	}
	public ScollViewInWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScollViewInWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ScollViewInWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	@RequiresApi(api = 21)
	public ScollViewInWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When pointer id 0 is not in the event, it goes straight to the WebView and the intercept
		// flag is left unchanged.
		if(event.findPointerIndex(0) == -1) {
			return super.onTouchEvent(event);
		}

		if(event.getPointerCount() >= 2) {
			// Multi-touch, such as a pinch, must not be stolen by a scrolling parent.
			requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(false);
		}

		return super.onTouchEvent(event);
	}
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Runs on every overscroll callback and blocks parent interception for the rest of the
		// gesture, unless a later single-finger event clears the flag again.
		requestDisallowInterceptTouchEvent(true);
	}
}
