/*
 * FrameLayout that, while clickable, claims the touch events reaching it in its interception hook,
 * so its children do not receive them and the layout acts as a single pressable button. Press
 * changes trigger a redraw, and dispatchDraw paints an optional overlay drawable over the padded
 * content area while pressed. Enabling or disabling walks the whole child tree.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixriren.bizbox.next.tab.StyleResources;

public class TouchFrameLayout extends FrameLayout {
    @SuppressWarnings("unused")
    private static final String TAG = "i";
    /**
     * Overlay painted over the children while pressed; null means no overlay and no redraw on
     * press changes.
     */
    private Drawable pressFrontSlide = null;

    public TouchFrameLayout(Context context) {
        this(context, null);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    /**
     * Reads the TouchLinearLayout styleable; only its entry at index 1 is used, as the overlay
     * drawable.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray ary = this.getContext().obtainStyledAttributes(attrs,
                StyleResources.StyleIds.TouchLinearLayout);

        if (ary != null) {
            int count = ary.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attr = ary.getIndex(i);
                switch (attr) {
                    case 1:
                        setPressFrontSlideColor(ary.getDrawable(attr));
                        break;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isClickable()) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isPressed()) {
                    setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release while pressed runs performClick; when no click listener handles it,
                // the selected state is cleared.
                if (isPressed()) {
                    if (isClickable() && !performClick()) {
                        setSelected(false);
                    }
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isPressed()) {
                    setPressed(false);
                }
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus drops any leftover press, so the overlay does not stay on.
        if (hasWindowFocus) {
            setPressed(false);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressFrontSlide != null) {
            invalidate();
        }
    }

    public void setPressFrontSlideResource(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("resId is wrong~! (resId : " + resId + ")");
        }
        setPressFrontSlideColor(getResources().getDrawable(resId));
    }

    public void setPressFrontSlideColor(int color) {
        setPressFrontSlideColor(new ColorDrawable(color));
    }

    /**
     * Setting a new overlay does not redraw by itself; it appears on the next press change.
     */
    public void setPressFrontSlideColor(Drawable drawable) {
        this.pressFrontSlide = drawable;
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setChildrenEnabled(this, enabled);
    }

    /**
     * Recursion stops below a nested TouchFrameLayout, because its own setEnabled, called just
     * before, already walks its subtree.
     */
    private void setChildrenEnabled(View v, boolean enable) {
        if (v == null || !(v instanceof ViewGroup)) {
            return;
        }

        ViewGroup g = (ViewGroup) v;
        if (g.getChildCount() <= 0)
            return;

        for (int i = 0; i < g.getChildCount(); i++) {
            View view = g.getChildAt(i);
            view.setEnabled(enable);
            if (!(view instanceof TouchFrameLayout)) {
                setChildrenEnabled(view, enable);
            }
        }
    }


    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after the children so it covers them. Example: measured 200 by 100 with padding
        // 10 on each side gives bounds 10,10 to 190,90.
        if (isPressed() && pressFrontSlide != null) {
            int leftOffset = getPaddingLeft();
            int topOffset = getPaddingTop();
            int width = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
            int height = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            pressFrontSlide.setBounds(leftOffset, topOffset, leftOffset + width, topOffset + height);
            pressFrontSlide.draw(canvas);
        }
    }

}
