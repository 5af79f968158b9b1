/*
 * Custom view that draws one bitmap stretched to fill its area inside the padding. setBitmap
 * recycles the previous bitmap before wrapping the new one. onDraw sizes the drawable to the
 * measured size minus padding on every draw. Measurement takes the exact size when one is given;
 * otherwise it falls back to the suggested minimum, capped by an AT_MOST limit.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class BitmapView extends View {
    private BitmapDrawable drawable;
    /**
     * Reused across draws so that onDraw allocates it only once.
     */
    private Rect bounds;
    private Paint paint;

    public BitmapView(Context context) {
        super(context);
    }

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Takes ownership of the bitmap: it is recycled on the next setBitmap or recycleDrawable call,
     * so callers must not keep drawing it afterwards. Passing null clears the view.
     */
    public void setBitmap(Bitmap bitmap) {
        recycleDrawable();
        if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        }
        invalidate();
    }

    /**
     * Recycles the underlying bitmap, not just the drawable, and drops the callback so the
     * drawable no longer refers to this view.
     */
    public void recycleDrawable() {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
            drawable.setCallback(null);
            drawable = null;
        }
    }

		/* =========================================================================== *\
        |* Private Method
        \* =========================================================================== */

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getSuggestedMinimumWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getSuggestedMinimumHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Area inside the padding: a measured width of 200 with padding 10 on each side gives
        // bounds from 10 to 190.
        int width = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
        int height = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
        if (bounds == null) {
            bounds = new Rect();
        }
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + width;
        bounds.bottom = y + height;
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }
}
