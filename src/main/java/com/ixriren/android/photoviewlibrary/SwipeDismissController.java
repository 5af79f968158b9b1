/*
 * Moves a view up and down with a drag and decides on release whether to dismiss.
 * PhotoViewAttacher calls onSwipe with each move's offset and onRelease when the finger lifts.
 * setOffset is the one place that moves the target and informs the swipe listener, both during the
 * drag and during the slide back.
 */
package com.ixriren.android.photoviewlibrary;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 이미지를 위아래로 끌어서 화면을 닫는 동작
 *
 * While an unzoomed image is dragged vertically the target view follows the finger and the
 * swipe listener gets the offset and the dismiss distance (a quarter of the target's height).
 * Released past that distance the dismiss listener is called; otherwise the view slides back.
 */
public class SwipeDismissController {

    private static final long RESTORE_DURATION = 200L;

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnSwipeListener {
        /**
         * @param offset          vertical offset of the target, in pixels
         * @param dismissDistance offset beyond which a release dismisses
         */
        void onSwipe(float offset, int dismissDistance);
    }

    private final View target;
    private final OnDismissListener dismissListener;
    private final OnSwipeListener swipeListener;
    /**
     * Last offset applied; onRelease compares it with the dismiss distance.
     */
    private float offset = 0;
    /**
     * Set by onSwipe and cleared by onRelease before any slide back, so isSwiping is false while
     * the view animates home.
     */
    private boolean swiping = false;

    public SwipeDismissController(View target, OnDismissListener dismissListener, OnSwipeListener swipeListener) {
        this.target = target;
        this.dismissListener = dismissListener;
        this.swipeListener = swipeListener;
    }

    public boolean isSwiping() {
        return swiping;
    }

    private int getDismissDistance() {
        int height = target != null ? target.getHeight() : 0;
        // A quarter of the height, so 1600 gives 400; with no target or a zero height it is 1,
        // never 0.
        return Math.max(1, height / 4);
    }

    /**
     * Moves the target to the given offset from where the drag started.
     */
    public void onSwipe(float dy) {
        swiping = true;
        setOffset(dy);
    }

    /**
     * Ends the drag: dismisses past the distance, else slides back.
     */
    public void onRelease() {
        // A release without an earlier onSwipe does nothing.
        if (!swiping) {
            return;
        }
        swiping = false;
        // abs covers both directions, since the offset is negative when dragged up; after a
        // dismiss the target stays where it is.
        if (Math.abs(offset) > getDismissDistance()) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }
        // Slides from the current offset to 0 over RESTORE_DURATION, sending each frame through
        // setOffset.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
        animator.setDuration(RESTORE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float dy) {
        offset = dy;
        if (target != null) {
            target.setTranslationY(dy);
        }
        if (swipeListener != null) {
            swipeListener.onSwipe(dy, getDismissDistance());
        }
    }
}
