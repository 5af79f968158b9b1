/*
 * Reports to a listener whether a horizontal scroller hides content to its left or right, checking
 * from computeScroll once scrolling has settled. A report goes out only when the content is wider
 * than the view, more than 500 ms have passed since the last one, and the offset equals the one
 * recorded on the previous pass.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 현재 Scroll이 왼쪽 또는 오른쪽 최대치인지 알수 있는 HorizontalScrollView 입니다.
 */

public class HorizontalScrollStateView extends HorizontalScrollView {

	private static final long SCROLL_DELAY_MS = 500;
	
	private long lastNotifyTime = 0;
	private int lastScrollX = 0;
	
	protected OnPositionStateListener mListener;

	public HorizontalScrollStateView(Context context) {
		super(context);
	}
	
	public HorizontalScrollStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPositionStateListener(OnPositionStateListener listener) {
		this.mListener = listener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mListener != null) {
			if(getWidth() < computeHorizontalScrollRange() && (System.currentTimeMillis() - lastNotifyTime > SCROLL_DELAY_MS) && (lastScrollX == getScrollX())) {
			
				// 스크롤이 멈춘 상태에서 일정 시간 간격으로 좌우 스크롤 가능 여부를 알림
				boolean isLeft = getScrollX() > 0;
				// Right padding is subtracted from the width. With scrollX 100, width 400, right
				// padding 20 and range 600, 100 + 380 = 480 < 600, so isRight is true.
				boolean isRight = getScrollX() + (getWidth() - getPaddingRight()) < computeHorizontalScrollRange();
				mListener.onPositionState(isLeft, isRight);
				
				lastNotifyTime = System.currentTimeMillis();
				
			}
			
			// Recorded on every pass, even when nothing fires, so the next pass can tell whether
			// the offset moved.
			lastScrollX = computeHorizontalScrollOffset();
		}
	}
	
	public void scrollToEnd() {
		int childCount = getChildCount();
		if(childCount > 0) {
			View v = getChildAt(0);
			// Aligns the first child's right edge with the inner right edge. A child right of
			// 1000, width 400 and paddings of 20 give scrollX = 1000 - 360 = 640.
			setScrollX(v.getRight() - (getWidth() - getPaddingLeft() - getPaddingRight()));
		}
	}
	
	public interface OnPositionStateListener {
		public void onPositionState(boolean isLeft, boolean isRight);
	}
}
