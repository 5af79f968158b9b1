/*
 * Turns raw touch events into SwipeCallback calls. Events arrive either through onTouch, when this
 * is attached as a view's touch listener, or through handleTouchEvent; both feed the same
 * GestureDetector, which calls back into this class's overrides. Those overrides relay to the
 * callback, and onFling classifies a fling into one of four directions.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Thresholds in pixels of travel and in pixels per second of fling velocity; a fling must
     * exceed both on its dominant axis.
     */
    private static final int MIN_SWIPE_DISTANCE = 100;
    private static final int MIN_SWIPE_VELOCITY = 100;
    private SwipeCallback callback = null;
    private GestureDetector gestureDetector = null;

    public SwipeGestureListener(Activity activity, SwipeCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(activity, this);
    }

    public SwipeGestureListener(Context context, SwipeCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, this);
    }

    public boolean handleTouchEvent(MotionEvent me) {
        return this.gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down keeps the gesture stream coming, so later fling, double-tap and
        // long-press events can be detected.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return callback.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float yDiff = e2.getY() - e1.getY();
            float xDiff = e2.getX() - e1.getX();
            // The larger displacement picks the axis, and ties go vertical. For example, xDiff
            // -150, yDiff 40 and velocityX -300 pass both thresholds and give onSwipeLeft.
            if (Math.abs(xDiff) > Math.abs(yDiff)) {
                if (Math.abs(xDiff) > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
                    if (xDiff > 0) {
                        this.callback.onSwipeRight();
                    } else {
                        this.callback.onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(yDiff) > MIN_SWIPE_DISTANCE && Math.abs(velocityY) > MIN_SWIPE_VELOCITY) {
                    if (yDiff > 0) {
                        this.callback.onSwipeDown();
                    } else {
                        this.callback.onSwipeUp();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while classifying or in the callback is printed and swallowed.
            ex.printStackTrace();
        }
        // The fling is never reported as consumed, and the booleans the swipe callbacks return are
        // discarded.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onLongPress(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whether the detector handled the event, which tells the view whether the touch
        // was consumed.
        return this.gestureDetector.onTouchEvent(event);
    }
}
