/*
 * Draws the image as usual, then cuts it to a rounded rectangle by compositing, and optionally
 * strokes a border over it. onDraw saves a layer over the clip bounds with a MULTIPLY paint and
 * fills a white rounded rectangle in it. Restoring the layer multiplies that shape onto the image,
 * so pixels inside the rectangle are kept and the corners become transparent.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {
    
    /**
     * Corner radius in pixels, used for both the x and y radius of the mask and the border.
     */
    private int radius = 100;
    private final Paint maskPaint = new Paint();
    private final Paint layerPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Rect clipBounds = new Rect();
    private final RectF layerRect = new RectF();

    private Paint borderPaint;
    private RectF borderRect = new RectF();
    
    public RoundedCornerImageView(final Context context) {
        super(context);

        initPaints();
    }

    public RoundedCornerImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        initPaints();
    }

    public RoundedCornerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        
        initPaints();
    }

    public void setRadius(final int radius) {
        this.radius = radius;
        // setBorder has no matching invalidate, so border changes show only at the next draw.
        invalidate();
    }
    
    private void initPaints() {
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.argb(255, 255, 255, 255));
        
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        
        // Renders the view into a hardware layer that is composited with maskPaint.
        setLayerType(View.LAYER_TYPE_HARDWARE, maskPaint);
    }

    /**
     * 테두리 설정
     */
    public void setBorder(int color, int width) {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setDither(true);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(clipBounds);
        
        layerRect.set(clipBounds);
        
        super.onDraw(canvas);

        // On restore, MULTIPLY keeps image pixels where the layer is opaque white and gives zero
        // alpha where the layer is transparent.
        canvas.saveLayer(layerRect, layerPaint, Canvas.ALL_SAVE_FLAG);
        
        // Clears the new layer so everything outside the rounded rectangle stays fully
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(layerRect, radius, radius, fillPaint);
        
        canvas.restore();
        
        if (borderPaint != null) {
            // The cast happens before the division, so a width of 5 gives an inset of 2; the inset
            // keeps the centred stroke inside the bounds.
            int w = (int) borderPaint.getStrokeWidth() / 2;
            
            borderRect.set(clipBounds.left + w, clipBounds.top + w, clipBounds.right - w, clipBounds.bottom - w);
            
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }
}
