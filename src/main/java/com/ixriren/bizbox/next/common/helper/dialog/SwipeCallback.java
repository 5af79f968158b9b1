/*
 * Receives swipe, double-tap and long-press gestures; swipes are directional.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

import android.view.MotionEvent;

public interface SwipeCallback {
    public boolean onSwipeRight();

    public boolean onDoubleTap(MotionEvent e);

    public void onLongPress(MotionEvent e);

    public boolean onSwipeLeft();

    public boolean onSwipeUp();

    public boolean onSwipeDown();
}
