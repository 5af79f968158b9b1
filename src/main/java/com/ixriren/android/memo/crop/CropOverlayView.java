/*
 * Draws a dimmed frame with corner marks over the canvas and lets the user drag its edges, corners
 * or inside to set a crop rectangle. cropRect is kept in canvas coordinates: onDraw shifts it by
 * the canvas offset, and onTouchEvent subtracts that offset. hitHandle then picks the touched
 * handle, and moveHandle applies each move delta clamped to the bounds. Nothing is drawn or
 * handled until the window is initialised through setInitialCropWindowRect or
 * setInitCropWindow(true).
 */
package com.ixriren.android.memo.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 캔버스 위에 자르기 영역(창)을 보여주고 손가락으로 조절하게 하는 오버레이 뷰
 *
 * The crop window is kept in canvas coordinates and drawn shifted by the canvas offset (the
 * canvas margins). Its corners and edges resize it and its inside moves it, within the bounds
 * (bounds points shifted by the revision margins). Touches outside the window fall through to
 * the canvas. When a drag of the window ends, the listener gets onCropWindowChanged(true); when
 * the canvas starts moving (motion state 0), it gets onCropWindowChanged(false).
 */
public class CropOverlayView extends View {

    public interface CropWindowChangeListener {
        void onCropWindowChanged(boolean inProgress);
    }

    /**
     * Colour drawn over the area outside the window while the canvas is still.
     */
    private static final int DIM_COLOR = 0x88000000;

    /**
     * Edge handles are bit flags so a corner combines two, e.g. LEFT|TOP = 6; MOVE is only ever
     * used alone.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int HANDLE_LEFT = 2;
    private static final int HANDLE_TOP = 4;
    private static final int HANDLE_RIGHT = 8;
    private static final int HANDLE_BOTTOM = 16;

    /**
     * The crop window in canvas coordinates, before the canvas offset is added.
     */
    private final RectF cropRect = new RectF();
    /**
     * Bounding box from the last setBoundsPoints call; moveHandle shifts it by the revision
     * margins to get the limit.
     */
    private final RectF bounds = new RectF();
    private float maxCropWidth;
    private float maxCropHeight;
    private float revisionMarginLeft;
    private float revisionMarginTop;
    private int canvasOffsetX;
    private int canvasOffsetY;

    private float borderLineLength;
    private float borderLineThickness;
    private float borderThickness;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    private boolean cropWindowInitialized = false;
    private boolean cropWindowTouched = false;
    private boolean cropWindowChanging = false;
    /**
     * Starts at 1, settled, so the dim layer shows from the first draw.
     */
    private int canvasMotionState = 1;
    private int handle = HANDLE_NONE;
    private float lastX;
    private float lastY;

    private CropWindowChangeListener listener;

    public CropOverlayView(Context context) {
        super(context);
        // Default sizes are in dp: at density 2 the corner marks are 40 px long and 6 px thick,
        // and the frame line is 2 px.
        float density = context.getResources().getDisplayMetrics().density;
        borderLineLength = 20 * density;
        borderLineThickness = 3 * density;
        borderThickness = 1 * density;

        borderPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        dimPaint.setColor(DIM_COLOR);
        setBoarderColor(Color.WHITE);
    }

    public void setCropWindowChangeListener(CropWindowChangeListener listener) {
        this.listener = listener;
    }

    public void setBoarderColor(int color) {
        borderPaint.setColor(color);
        cornerPaint.setColor(color);
        invalidate();
    }

    /**
     * @param lineLength      length of the corner marks
     * @param lineThickness   thickness of the corner marks
     * @param borderThickness thickness of the frame line
     */
    public void setBorderSize(float lineLength, float lineThickness, float borderThickness) {
        this.borderLineLength = lineLength;
        this.borderLineThickness = lineThickness;
        this.borderThickness = borderThickness;
        invalidate();
    }

    /**
     * Where the canvas sits inside this view (its margins).
     */
    public void setCanvasOffset(int left, int top) {
        this.canvasOffsetX = left;
        this.canvasOffsetY = top;
        invalidate();
    }

    public void setCropAreaSize(float width, float height) {
        this.maxCropWidth = width;
        this.maxCropHeight = height;
    }

    public float getMaxCropWidth() {
        return maxCropWidth;
    }

    public float getMaxCropHeight() {
        return maxCropHeight;
    }

    /**
     * The area the window may cover, given as x,y pairs in canvas coordinates.
     */
    public void setBoundsPoints(float[] points, int viewWidth, int viewHeight) {
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        // i + 1 < length skips a trailing unpaired value. Example: (10,20), (300,15), (310,400),
        // (5,390) give left 5, top 15, right 310, bottom 400.
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        // The box is then clamped to the view, 0..viewWidth and 0..viewHeight.
        bounds.set(Math.max(0, left), Math.max(0, top), Math.min(viewWidth, right), Math.min(viewHeight, bottom));
    }

    public float getRevisionMarginLeft() {
        return revisionMarginLeft;
    }

    public void setRevisionMarginLeft(float margin) {
        this.revisionMarginLeft = margin;
    }

    public float getRevisionMarginTop() {
        return revisionMarginTop;
    }

    public void setRevisionMarginTop(float margin) {
        this.revisionMarginTop = margin;
    }

    public void setInitialCropWindowRect(Rect rect) {
        // Unlike setCropWindowRect this also marks the window initialised, which turns on drawing
        // and touch handling.
        cropRect.set(rect);
        cropWindowInitialized = true;
        invalidate();
    }

    public boolean isCropWindowInitialized() {
        return cropWindowInitialized;
    }

    /**
     * false makes the next layout fit the window to the canvas again.
     */
    public void setInitCropWindow(boolean initialized) {
        this.cropWindowInitialized = initialized;
    }

    public void setCropWindowRect(RectF rect) {
        cropRect.set(rect);
        invalidate();
    }

    public RectF getCropWindowRect() {
        // A copy, so callers cannot move the window by editing the result.
        return new RectF(cropRect);
    }

    public boolean isCropWindowTouched() {
        return cropWindowTouched;
    }

    public boolean isCropWindowChanging() {
        return cropWindowChanging;
    }

    /**
     * @param state 0 while the canvas is dragged or zoomed, 1 once it has settled
     */
    public void setCanvasMotionState(int state) {
        // Fires only on the change into 0, so repeated 0 reports while the canvas keeps moving do
        // not repeat the callback.
        if (state == 0 && canvasMotionState != 0 && listener != null) {
            listener.onCropWindowChanged(false);
        }
        canvasMotionState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropWindowInitialized) {
            return;
        }
        RectF rect = new RectF(cropRect);
        rect.offset(canvasOffsetX, canvasOffsetY);

        // outside the window is dimmed while the canvas stands still
        if (canvasMotionState != 0) {
            // Top and bottom bands span the full width and the side pieces only the window's
            // height, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), rect.top, dimPaint);
            canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, rect.top, rect.left, rect.bottom, dimPaint);
            canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, dimPaint);
        }

        borderPaint.setStrokeWidth(borderThickness);
        canvas.drawRect(rect, borderPaint);

        cornerPaint.setStrokeWidth(borderLineThickness);
        // A stroke is centred on its line, so shifting the marks out by half their thickness puts
        // their inner edge on the frame.
        float o = borderLineThickness / 2;
        // Capped at half the shorter side so opposite marks never cross; e.g. a 30 px wide window
        // shortens 40 px marks to 15.
        float len = Math.min(borderLineLength, Math.min(rect.width(), rect.height()) / 2);
        // top left, top right, bottom left, bottom right
        canvas.drawLine(rect.left - o, rect.top - o, rect.left + len, rect.top - o, cornerPaint);
        canvas.drawLine(rect.left - o, rect.top - o, rect.left - o, rect.top + len, cornerPaint);
        canvas.drawLine(rect.right + o, rect.top - o, rect.right - len, rect.top - o, cornerPaint);
        canvas.drawLine(rect.right + o, rect.top - o, rect.right + o, rect.top + len, cornerPaint);
        canvas.drawLine(rect.left - o, rect.bottom + o, rect.left + len, rect.bottom + o, cornerPaint);
        canvas.drawLine(rect.left - o, rect.bottom + o, rect.left - o, rect.bottom - len, cornerPaint);
        canvas.drawLine(rect.right + o, rect.bottom + o, rect.right - len, rect.bottom + o, cornerPaint);
        canvas.drawLine(rect.right + o, rect.bottom + o, rect.right + o, rect.bottom - len, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below.
        if (!cropWindowInitialized || !isEnabled()) {
            return false;
        }
        // canvas coordinates
        float x = event.getX() - canvasOffsetX;
        float y = event.getY() - canvasOffsetY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = hitHandle(x, y);
                // A down outside every handle is refused, so the whole gesture falls through to
                // the canvas.
                if (handle == HANDLE_NONE) {
                    return false;
                }
                // cropWindowTouched stays true from a handle grab until up or cancel, even with no
                // movement.
                cropWindowTouched = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handle == HANDLE_NONE) {
                    return false;
                }
                // Set on the first move, so a tap without movement never notifies the listener.
                cropWindowChanging = true;
                // Each move applies the delta since the previous event; when clamping holds an
                // edge back, the window does not catch up with the finger later.
                moveHandle(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handle == HANDLE_NONE) {
                    return false;
                }
                handle = HANDLE_NONE;
                cropWindowTouched = false;
                if (cropWindowChanging) {
                    cropWindowChanging = false;
                    if (listener != null) {
                        listener.onCropWindowChanged(true);
                    }
                }
                invalidate();
                return true;
        }
        return false;
    }

    private int hitHandle(float x, float y) {
        // Touch tolerance around each edge; at density 2 it is max(40, 24) = 40 px, so a touch up
        // to 40 px outside the window still grabs an edge.
        float slop = Math.max(borderLineLength, borderLineThickness * 4);
        RectF outer = new RectF(cropRect);
        outer.inset(-slop, -slop);
        if (!outer.contains(x, y)) {
            return HANDLE_NONE;
        }
        int result = HANDLE_NONE;
        // Left is tested before right and top before bottom, so in a window narrower than twice
        // the slop, a touch near both sides grabs the left or top one.
        if (Math.abs(x - cropRect.left) <= slop) {
            result |= HANDLE_LEFT;
        } else if (Math.abs(x - cropRect.right) <= slop) {
            result |= HANDLE_RIGHT;
        }
        if (Math.abs(y - cropRect.top) <= slop) {
            result |= HANDLE_TOP;
        } else if (Math.abs(y - cropRect.bottom) <= slop) {
            result |= HANDLE_BOTTOM;
        }
        // The inside moves the window only when the touch is clear of every edge zone.
        if (result == HANDLE_NONE && cropRect.contains(x, y)) {
            result = HANDLE_MOVE;
        }
        return result;
    }

    private void moveHandle(float dx, float dy) {
        RectF limit = new RectF(bounds);
        // The allowed area is the bounds moved by the revision margins.
        limit.offset(revisionMarginLeft, revisionMarginTop);
        // Smallest side length while resizing: twice the corner mark length (80 px at density 2),
        // and at least 1 px.
        float minSize = Math.max(borderLineLength * 2, 1);

        if (handle == HANDLE_MOVE) {
            // The delta is clamped so the whole window stays inside the limit at unchanged size;
            // e.g. with right 450, limit right 500 and dx 80, it moves by 50.
            dx = Math.max(limit.left - cropRect.left, Math.min(limit.right - cropRect.right, dx));
            dy = Math.max(limit.top - cropRect.top, Math.min(limit.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if ((handle & HANDLE_LEFT) != 0) {
            // Each edge stays between the limit and minSize from the opposite edge; the right and
            // bottom checks see the left and top already updated.
            cropRect.left = Math.max(limit.left, Math.min(cropRect.right - minSize, cropRect.left + dx));
        }
        if ((handle & HANDLE_RIGHT) != 0) {
            cropRect.right = Math.min(limit.right, Math.max(cropRect.left + minSize, cropRect.right + dx));
        }
        if ((handle & HANDLE_TOP) != 0) {
            cropRect.top = Math.max(limit.top, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
        }
        if ((handle & HANDLE_BOTTOM) != 0) {
            cropRect.bottom = Math.min(limit.bottom, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
        }
    }
}
