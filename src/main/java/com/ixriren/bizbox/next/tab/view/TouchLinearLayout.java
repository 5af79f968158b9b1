/*
 * Extends LinearLayout with its own touch handling that tells a tap, a long press and a horizontal
 * swipe apart, and can also tint itself while pressed and round its corners. onTouchEvent drives
 * the pressed state: DOWN presses the view and schedules LongPressRunnable on the handler, MOVE
 * may report one swipe to the TouchActionListener and release the press, and UP clicks only when
 * neither a long press nor a swipe happened. The longPressTriggered and slideDirection fields
 * carry that state from one event to the next. Styled attributes read in the constructor set the
 * press overlay and the corner radius.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.StyleResources;

public class TouchLinearLayout extends LinearLayout {

	private final static String TAG = "TouchLinearLayout";

	private float downX;
	private float downY;
	private float moveX;
	private float moveY;

	/**
	 * Horizontal travel from the DOWN point, in event pixels, that must be exceeded before a swipe
	 * counts; for example DOWN at x=300 and MOVE to x=120 gives diffX=180, above 150, so a
	 * right-to-left swipe.
	 */
	private int horizontalMinDistance = 150;
	private TouchActionListener touchListener;

	private Drawable pressFrontSlideDrawable = null;

	public enum SlideDirection {
		LR,
		RL,
		None,
	}

	/**
	 * Set by the first swipe of a gesture so no second callback fires until DOWN, UP or CANCEL
	 * resets it to None.
	 */
	private SlideDirection slideDirection = SlideDirection.None;

	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public TouchLinearLayout(Context context) {
		this(context, null);
	}

	private void readAttributes(AttributeSet attrs) {
		// Index 1 is read as a drawable for the press overlay and index 0 as a dimension for the
		// corner radius; other indexes are ignored.
		final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.TouchLinearLayout);
		if (a != null) {
			final int N = a.getIndexCount();
			for (int i = 0; i < N; i++) {
				int attr = a.getIndex(i);
				switch (attr) {
					case 1:
						setPressFrontSlideColor(a.getDrawable(attr));
						break;
					case 0:
						setRoundCornerSize(a.getDimension(0, 0));
						break;
				}
			}
		}
	}

	/**
	 * 레이아웃의 onfinishinflate call back
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setHorizontalMinDistance(int horizontalMinDistance){
		this .horizontalMinDistance = horizontalMinDistance;
	}

	public void setOnTouchLinearLayoutListener(TouchActionListener touchListener){
		this.touchListener = touchListener;
	}

	private Handler handler = new Handler();
	private LongPressRunnable longPressRunnable;
	private boolean longPressTriggered;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!isEnabled()) {
			return false;
		}
		switch (e.getAction()) {

			case MotionEvent.ACTION_DOWN:
				downX = e.getX();
				downY = e.getY();
				slideDirection = SlideDirection.None;
				// Only a fresh press schedules the long-press check, which runs after the system
				// long-press timeout plus 500 ms; any earlier pending callback is removed first so
				// only one is queued.
				if (!isPressed()){
					longPressTriggered = false;
					if (longPressRunnable == null){
						longPressRunnable = new LongPressRunnable();
					}
					removeLongPressCallback();
					handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() + 500);
					setPressed(true);
				}
				break;

			case MotionEvent.ACTION_UP:
				downX = 0.0f;
				downY = 0.0f;
				moveX = 0.0f;
				moveY = 0.0f;
				// A click is performed only while the press is still held, the long press has not
				// fired and no swipe was reported; a press released during MOVE produces no click.
				if (isPressed()) {
					if (!longPressTriggered) {
						removeLongPressCallback();
						if (slideDirection == SlideDirection.None) {
							performClick();
						}
					}
					setPressed(false);
				}
				slideDirection = SlideDirection.None;

			    break;

			case MotionEvent.ACTION_MOVE:

				moveX = e.getX();
				moveY = e.getY();

				float diffX = downX - moveX;

				// The local touch point is shifted by the view's left and top so it can be
				// compared with getLeft, getRight, getTop and getBottom, which are in the parent's
				// coordinates.
				float calX = moveX + getLeft();
				float calY = moveY + getTop();

				int minDistance = horizontalMinDistance;

				// 가로 슬라이드
				if(slideDirection == SlideDirection.None && Math.abs(diffX) > minDistance){
					// A direction is recorded only when a listener is set; without one
					// slideDirection stays None, so a long drag that stays inside the bounds still
					// ends in a click.
					if(diffX < 0.0F){	// 좌->우
						if(touchListener != null){
							slideDirection = SlideDirection.LR;
							touchListener.onSwipeLeftToRight(this);
						}
						// The swipe callback fires once per gesture, and the bounds check below
						// then releases the press.
					}else if(diffX > 0.0F){	// 우->좌
						if(touchListener != null){
							slideDirection = SlideDirection.RL;
							touchListener.onSwipeRightToLeft(this);
						}
					}
				}

				// 슬라이드 중이거나 터치 위치가 영역을 벗어나면 pressed 상태 해제
				if ((slideDirection != SlideDirection.None || getLeft() > calX || calX > getRight() || getTop() > calY || calY > getBottom()) && isPressed()) {
					// A long press that has already run is left alone; otherwise its pending
					// callback is cancelled so it cannot fire after the press was released.
					if (!longPressTriggered) {
						removeLongPressCallback();
					}
					setPressed(false);
				}

			    break;

			case MotionEvent.ACTION_CANCEL:
				if (isPressed()){
					setPressed(false);
				}
				if (!longPressTriggered) {
					removeLongPressCallback();
				}
				slideDirection = SlideDirection.None;
				break;

			default:
				break;
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining window focus clears any pressed state left over from a gesture that did not
		// reach UP.
		if (hasWindowFocus){
			setPressed(false);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Redrawing is only needed when an overlay exists, since dispatchDraw paints it only while
		// pressed.
		super.setPressed(pressed);
		if (pressFrontSlideDrawable != null) {
			invalidate();
		}
	}

	public void setPressFrontSlideResource(int resId) {
		// A zero id is rejected with IllegalArgumentException before any lookup.
		if (resId == 0) {
			throw new IllegalArgumentException("resId is wrong~! (resId : " + resId + ")");
		}
		setPressFrontSlideColor(getResources().getDrawable(resId));
	}
	
	public void setPressFrontSlideColor(int color) {
		setPressFrontSlideColor(new ColorDrawable(color));
	}
	
	public void setPressFrontSlideColor(Drawable drawable) {
		this.pressFrontSlideDrawable = drawable;
	}

	@Override
	public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setChildrenEnabled(this, enabled);
    }

    private void setChildrenEnabled(View v, boolean enabled) {
    	// Recurses through nested groups, but stops at a child TouchLinearLayout because its own
    	// setEnabled already walks its children.
    	if (v != null && v instanceof ViewGroup) {
	    	ViewGroup vg = (ViewGroup)v;
	    	if(vg.getChildCount() <= 0) {
	    		return;
	    	}
	        for (int i = 0; i < vg.getChildCount(); i++) {
	            final View child = vg.getChildAt(i);
	            child.setEnabled(enabled);
	            if (child instanceof TouchLinearLayout) {
	            } else {
	            	setChildrenEnabled(child, enabled);
	            }
	        }
    	}
    }

    private void removeLongPressCallback(){
		if (longPressRunnable != null){
			handler.removeCallbacks(longPressRunnable);
		}
    }

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The overlay is drawn after the children so it covers them, sized to the measured area
		// inside the padding.
		super.dispatchDraw(canvas);
		if (isPressed() && pressFrontSlideDrawable != null) {
			final int leftPaddingOffset = getPaddingLeft();
			final int topPaddingOffset = getPaddingTop();
	        final int innerWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
	        final int innerHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
	        final int left = leftPaddingOffset;
	        final int top = topPaddingOffset;
	        final int right = left + innerWidth;
	        final int bottom = top + innerHeight;
	        pressFrontSlideDrawable.setBounds(left, top, right, bottom);
	        pressFrontSlideDrawable.draw(canvas);
		}
	}
	
	//============================================================================
	// ROUND implementation
	//============================================================================
	private final Paint srcAtopPaint = new Paint();
	private final Paint multiplyPaint = new Paint();
	private final Paint cornerMaskPaint = new Paint();
	private final Rect clipRect = new Rect();
	private final RectF layerRect = new RectF();
	private float roundCornerSize = 0;
	private void initPaints() {
		cornerMaskPaint.setAntiAlias(true);
		cornerMaskPaint.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		srcAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		// The view is drawn into a hardware layer, which the rounded-corner masking in onDraw
		// draws into.
		setLayerType(View.LAYER_TYPE_HARDWARE, srcAtopPaint);
	}
	private void setRoundCornerSize(float roundCornerSize) {
		this.roundCornerSize = roundCornerSize;
		if (this.roundCornerSize != 0) {
			initPaints();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// After the content is drawn, a layer is saved with a MULTIPLY paint, cleared to
		// transparent and filled with an opaque white rounded rectangle; on restore, content under
		// the white shape keeps its pixels while the transparent corners give zero alpha.
		if (this.roundCornerSize != 0) {
			canvas.getClipBounds(clipRect);
			layerRect.set(clipRect);
			super.onDraw(canvas);
			canvas.saveLayer(layerRect, multiplyPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
			canvas.drawRoundRect(layerRect, this.roundCornerSize, this.roundCornerSize, cornerMaskPaint);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
	//============================================================================


	public interface TouchActionListener{
		void onSwipeLeftToRight(View view);
		void onSwipeRightToLeft(View view);
	}

	class LongPressRunnable implements Runnable {
		@Override
		public void run() {
			// The flag is set only when a long-click listener consumed the event, which makes the
			// following UP skip the click.
			if (performLongClick()) {
				longPressTriggered = true;
			}
		}
	}
}
