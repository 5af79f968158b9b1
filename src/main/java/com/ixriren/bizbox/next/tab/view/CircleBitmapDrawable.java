/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds, with an optional stroke ring
 * around it. The bitmap is painted through a shader, so filling the oval fills it with the image.
 * onBoundsChange caches the oval rectangle that draw reuses, and the stroke width set by setBorder
 * controls how far that rectangle is inset.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class CircleBitmapDrawable extends BitmapDrawable {

    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private RectF bounds;

    private int bitmapWidth;
    private int bitmapHeight;

    public CircleBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
        bounds = new RectF();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        // The shader is not scaled, so the image keeps its own pixel size, anchored at the canvas
        // origin. CLAMP repeats the edge pixels wherever the oval extends past the bitmap.
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
    }

    /**
     * Call this before the bounds are set: the inset is computed only in onBoundsChange. A later
     * call changes the colour and width but not the inset, and it does not invalidate.
     */
    public void setBorder(int color, int size) {
        if(strokePaint == null) {
            strokePaint = new Paint();

            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(size);
    }

    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, bitmapPaint);

        if(strokePaint != null) {
            canvas.drawOval(bounds, strokePaint);
        }
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if(strokePaint == null) {
            this.bounds.set(bounds);
        } else {
            // The oval is inset by the full stroke width, truncated to an int. For example, a 4.6
            // px stroke on bounds 0,0,100,100 gives an oval of 4,4,96,96.
            int edge = (int) strokePaint.getStrokeWidth();
            this.bounds.set(bounds.left + edge, bounds.top + edge,
                    bounds.right - edge, bounds.bottom - edge);
        }
    }

    public void setAlpha(int alpha) {
        if(bitmapPaint.getAlpha() != alpha) {
            bitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
    }

    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    public void setAntiAlias(boolean aa) {
        bitmapPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    /**
     * Reports TRANSPARENT because the area outside the oval is never painted.
     */
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
