/*
 * Maintains the matrix that maps the canvas view's main bitmap onto the view, and changes it from
 * touch input. fitToView sets the fit-to-view base scale and centering that every later limit
 * uses. onTouchEvent turns one-finger drags and two-finger pans and pinches into edits of
 * currentMatrix, rebuilt from a snapshot taken at gesture start. Each change passes through
 * clampMatrix, which keeps the scale between the base scale and ten times it, keeps the image
 * covering or centered in the view, records size and offsets and notifies the TransformListener.
 * FlingRunnable moves the same matrix frame by frame from a Scroller.
 */
package com.ixriren.android.memo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.ixriren.android.memo.listener.TransformListener;

public class ZoomController {
    private CanvasView view;
    private FlingRunnable fling;
    private TransformListener listener;

    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * Scale that fits the whole image in the view, set by fitToView; clampMatrix uses it as the
     * minimum and, times maxZoom, as the maximum.
     */
    private float baseScaleX;
    private float baseScaleY;
    private VelocityTracker velocityTracker;

    private final int maxZoom = 10;
    /**
     * Change in finger distance, in pixels, that a pinch must exceed before it starts scaling.
     */
    private final int pinchSlop = 100;

    private int scaledWidth;  // current image width
    private int scaledHeight; // current image height
    /**
     * Pixels of the scaled image lying past the view's left and top edges, taken as the negated
     * translation.
     */
    private int offsetX;
    private int offsetY;

    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;

    private static final int MODE_IDLE = 0;
    private static final int MODE_DRAG = 1;

    private Matrix currentMatrix = new Matrix();
    /**
     * Copy of currentMatrix at the start of a gesture; each move rebuilds currentMatrix from it,
     * so movements do not accumulate.
     */
    private Matrix startMatrix = new Matrix();
    /**
     * Result of the latest clamp, restored when a change goes over the maximum zoom.
     */
    private Matrix lastValidMatrix = new Matrix();

    private PointF lastTouch = new PointF();
    private PointF lastMidPoint = new PointF();
    private float startSpan = 1f;
    /**
     * Span from the last move that stayed within pinchSlop; the pinch scale is measured against
     * it.
     */
    private float lastSpanValue;

    /**
     * constructor
     *
     * @param view - the canvas view
     */
    public ZoomController(CanvasView view) {
        this.view = view;
        imageWidth = view.getMainBitmapWidth();
        imageHeight = view.getMainBitmapHeight();
        fling = new FlingRunnable(this.view.getContext());
    }

    public Matrix getMatrix() {
        return currentMatrix;
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    private float spanOf(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    private void setMidPoint(PointF mp, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2f;
        float y = (event.getY(0) + event.getY(1)) / 2f;
        mp.set(x, y);
    }

    public boolean isZoomed() {
        float[] val = new float[9];
        currentMatrix.getValues(val);
        // True once the scale differs from the fit scale; index 0 of the values array is MSCALE_X.
        return val[0] != baseScaleX || val[Matrix.MSCALE_Y] != baseScaleY;
    }

    /**
     * set current view size
     */
    public void fitToView(int viewWidth, int viewHeight) {
        // Resets all three matrices, so any zoom and the revert point used by clampMatrix are
        // lost.
        currentMatrix.reset();
        startMatrix.reset();
        lastValidMatrix.reset();

        float[] matrix = new float[9];
        currentMatrix.getValues(matrix);

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // A portrait image fits by height, any other by width. Example: a 1000x800 image in a
        // 500x900 view scales by 0.5 to 500x400 and gets translation (0, 250). A 600x1200 image in
        // a 1080x1920 view scales by 1.6 to 960x1920 and gets translation (60, 0).
        boolean isImageRotated = imageWidth < imageHeight;
        if (!isImageRotated) {
            matrix[Matrix.MSCALE_X] = (float) this.viewWidth / imageWidth;
            matrix[Matrix.MSCALE_Y] = (float) this.viewWidth / imageWidth;
        }

        if (isImageRotated) {
            matrix[Matrix.MSCALE_X] = (float) this.viewHeight / imageHeight;
            matrix[Matrix.MSCALE_Y] = (float) this.viewHeight / imageHeight;
        }

        int w = (int) (imageWidth * matrix[Matrix.MSCALE_X]);
        int h = (int) (imageHeight * matrix[Matrix.MSCALE_Y]);

        if (w <= this.viewWidth) {
            matrix[Matrix.MTRANS_X] = (float) this.viewWidth / 2f - (float) w / 2f;
        }

        if (h <= this.viewHeight) {
            matrix[Matrix.MTRANS_Y] = (float) this.viewHeight / 2f - (float) h / 2f;
        }

        // These scales become the lower zoom limit, and maxZoom times them the upper limit.
        baseScaleX = matrix[Matrix.MSCALE_X];
        baseScaleY = matrix[Matrix.MSCALE_Y];

        currentMatrix.setValues(matrix);
        clampMatrix(currentMatrix);
    }

    /**
     * apply limit to matrix
     * - maximum scale limit
     * - basescale limit (zoom out)
     * - dragging limit
     *
     * @param matrix - this method will affect the matrix!
     * @return the state, or -1 if nothing was limited
     */
    private int clampMatrix(Matrix matrix) {
        // Each later limit overwrites state, so the result reports the last one applied. STATE_ONE
        // means over the maximum and STATE_TWO under the base scale. THREE and FOUR mean the x
        // translation was pulled to its left or right bound, and FIVE and SIX the same for y.
        int state = -1;
        float[] matrixValue = new float[9];
        float[] backMatrixValue = new float[9];
        matrix.getValues(matrixValue);
        lastValidMatrix.getValues(backMatrixValue);

        int w = imageWidth;
        float scaleX = matrixValue[Matrix.MSCALE_X];
        int h = imageHeight;
        float scaleY = matrixValue[Matrix.MSCALE_Y];
        // check maximum scale
        if (matrixValue[Matrix.MSCALE_X] > baseScaleX * maxZoom || matrixValue[Matrix.MSCALE_Y] > baseScaleY * maxZoom) {
            // Over the maximum, both scale and translation go back to the last clamped matrix, so
            // the rejected step is undone rather than capped.
            matrixValue[Matrix.MSCALE_X] = backMatrixValue[Matrix.MSCALE_X];
            matrixValue[Matrix.MSCALE_Y] = backMatrixValue[Matrix.MSCALE_Y];
            matrixValue[Matrix.MTRANS_X] = backMatrixValue[Matrix.MTRANS_X];
            matrixValue[Matrix.MTRANS_Y] = backMatrixValue[Matrix.MTRANS_Y];
            state = STATE_ONE;
        }
        // check minimum scale
        if (matrixValue[Matrix.MSCALE_X] < baseScaleX || matrixValue[Matrix.MSCALE_Y] < baseScaleY) {
            // Under the base scale only the scale is reset; the translation is fixed by the
            // position checks below.
            matrixValue[Matrix.MSCALE_X] = baseScaleX;
            matrixValue[Matrix.MSCALE_Y] = baseScaleY;
            state = STATE_TWO;
        }

        w = (int) (imageWidth * matrixValue[Matrix.MSCALE_X]);
        h = (int) (imageHeight * matrixValue[Matrix.MSCALE_Y]);

        // check x position
        if (w <= view.getMeasuredWidth()) {
            // An image no wider than the view is centered horizontally, whatever its translation.
            matrixValue[Matrix.MTRANS_X] = (float) view.getMeasuredWidth() / 2f - (float) w / 2f;
        } else {
            // A wider image keeps its translation between view width minus image width and 0, so
            // no gap shows at either edge. Example: view 500 wide, image 1000 wide, translation
            // -600 becomes -500 and state becomes STATE_FOUR.
            if (matrixValue[Matrix.MTRANS_X] < view.getMeasuredWidth() - w) {
                state = STATE_FOUR;
                matrixValue[Matrix.MTRANS_X] = view.getMeasuredWidth() - w;
            }
            if (matrixValue[Matrix.MTRANS_X] > 0) {
                state = STATE_THREE;
                matrixValue[Matrix.MTRANS_X] = 0;
            }
        }

        // check y position
        if (h <= view.getMeasuredHeight()) {
            // Same rules vertically, using the measured height with STATE_FIVE and STATE_SIX.
            matrixValue[Matrix.MTRANS_Y] = (float) view.getMeasuredHeight() / 2f - (float) h / 2f;
        } else {
            if (matrixValue[Matrix.MTRANS_Y] < view.getMeasuredHeight() - h) {
                state = STATE_SIX;
                matrixValue[Matrix.MTRANS_Y] = view.getMeasuredHeight() - h;
            }
            if (matrixValue[Matrix.MTRANS_Y] > 0) {
                state = STATE_FIVE;
                matrixValue[Matrix.MTRANS_Y] = 0;
            }
        }

        matrix.setValues(matrixValue);
        // Stores the clamped result as the revert point for the next over-zoom.
        lastValidMatrix.set(matrix);

        // final image size
        scaledWidth = w;
        scaledHeight = h;
        offsetX = -(int) matrixValue[Matrix.MTRANS_X];
        offsetY = -(int) matrixValue[Matrix.MTRANS_Y];

        // The listener hears of every clamp, including ones that changed nothing.
        if (listener != null) {
            listener.onTransform(matrix);
        }

        return state;
    }

    /**
     * Image width at the maximum zoom; a 1000-pixel image with base scale 0.5 gives 5000.
     */
    public float getZoomedWidth() {
        return imageWidth * baseScaleX * maxZoom;
    }

    public float getZoomedHeight() {
        return imageHeight * baseScaleY * maxZoom;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean onTouchEvent(boolean enableDrag, MotionEvent event) {
        // The tracker is obtained on the first event, and every event is added to it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        boolean result = true;
        if (event.getPointerCount() == 2) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Snapshots the matrix, first finger position, finger distance and midpoint
                    // that the following moves measure against.
                    startMatrix.set(currentMatrix);
                    lastTouch.set(event.getX(0), event.getY(0));
                    startSpan = spanOf(event);
                    setMidPoint(lastMidPoint, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Rebuilds from the snapshot, then pans by how far the first finger moved
                    // since it was taken.
                    currentMatrix.set(startMatrix);
                    float dx = event.getX(0) - lastTouch.x;
                    float dy = event.getY(0) - lastTouch.y;
                    currentMatrix.postTranslate(dx, dy);
                    float newSpan = spanOf(event);
                    float midX = lastMidPoint.x;
                    float midY = lastMidPoint.y;
                    // Scaling starts only once the distance has changed by more than pinchSlop
                    // from the start. Until then lastSpanValue follows the span, so the scale is
                    // relative to the last span within the slop. Example: start 300, last span
                    // within the slop 390, now 450 gives a scale of about 1.15, about the midpoint
                    // from the gesture start.
                    if ((Math.abs(startSpan - newSpan) > pinchSlop)) {
                        float scale = newSpan / lastSpanValue;
                        currentMatrix.postScale(scale, scale, midX, midY);
                    } else {
                        lastSpanValue = newSpan;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Re-anchors on the finger that stays down (index 1 if index 0 lifted), so the
                    // pan continues without a jump.
                    startMatrix.set(currentMatrix);
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastTouch.set(event.getX(remaining), event.getY(remaining));
                    break;
            }
            int state = clampMatrix(currentMatrix);

            // When a scale limit was hit, the gesture is re-anchored at the clamped matrix, so
            // further pinching works from the limit instead of first undoing the overshoot.
            if (state != -1) {
                if (state == STATE_ONE || state == STATE_TWO) {
                    startMatrix.set(currentMatrix);
                    lastTouch.set(event.getX(0), event.getY(0));
                    startSpan = spanOf(event);
                    setMidPoint(lastMidPoint, event);
                }
            }
            // The unmasked action equals ACTION_POINTER_UP only when the lifted pointer has index
            // 0.
            if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                if (listener != null) {
                    listener.onReset();
                }
            }

        } else if (event.getPointerCount() == 1 && enableDrag) {
            // One-finger drag runs only when enableDrag is set; with it off, or with three or more
            // fingers, the event is reported as not handled.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startMatrix.set(currentMatrix);
                    lastTouch.set(event.getX(0), event.getY(0));
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentMatrix.set(startMatrix);
                    currentMatrix.postTranslate(event.getX(0) - lastTouch.x, event.getY(0) - lastTouch.y);
                    break;
            }
            // Clamping runs on every event here, including down and up.
            int state = clampMatrix(currentMatrix);
            // Any limit re-anchors the drag, so moving back off an edge responds at once.
            if (state != -1) {
                startMatrix.set(currentMatrix);
                lastTouch.set(event.getX(0), event.getY(0));
            }
        } else {
            result = false;
        }
        return result;
    }

    public int setScaleAndTranslate(float scaleX, float scaleY, float transX,
                                    float transY) {
        // Overwrites only scale and translation, keeping the other matrix values, then clamps and
        // returns clampMatrix's state.
        float[] val = new float[9];
        currentMatrix.getValues(val);
        val[Matrix.MTRANS_X] = transX;
        val[Matrix.MTRANS_Y] = transY;
        val[Matrix.MSCALE_X] = scaleX;
        val[Matrix.MSCALE_Y] = scaleY;
        currentMatrix.setValues(val);
        return clampMatrix(currentMatrix);
    }

    public float[] inverseMapRect(RectF rect) {
        // Maps the rectangle's four view-space corners back into bitmap space through the inverse
        // matrix. The result holds x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] corners = new float[]{rect.left, rect.top, rect.right,
                rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        Matrix m = new Matrix();
        currentMatrix.invert(m);
        m.mapPoints(corners);
        return corners;
    }

    /**
     * Applies a Scroller fling to currentMatrix by posting itself to the view once per frame.
     */
    class FlingRunnable implements Runnable {
        private Scroller scroller;
        int lastX;
        int lastY;
        boolean running;
        int stableFrames;

        float lastTx;
        float lastTy;

        public FlingRunnable(Context ctx) {
            scroller = new Scroller(ctx);
        }

        public void fling(int velX, int velY) {
            // A negative velocity starts at Integer.MAX_VALUE so the position can fall within the
            // 0 to Integer.MAX_VALUE bounds; only frame-to-frame differences are used.
            int startX = velX < 0 ? Integer.MAX_VALUE : 0;
            int startY = velY < 0 ? Integer.MAX_VALUE : 0;
            lastX = startX;
            lastY = startY;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scroller.fling(startX, startY, velX, velY, 0, Integer.MAX_VALUE, 0,
                    Integer.MAX_VALUE);
            view.post(this);
            stableFrames = 0;
        }

        @Override
        public void run() {
            // Each frame translates by the scroller's movement since the previous frame, then
            // clamps.
            boolean more = scroller.computeScrollOffset();
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            int dx = newX - lastX;
            int dy = newY - lastY;

            currentMatrix.postTranslate(dx, dy);
            clampMatrix(currentMatrix);

            float val[] = new float[9];
            currentMatrix.getValues(val);

            // Counts frames whose clamped translation did not change, as happens once an edge
            // stops the image.
            if (lastTx == val[Matrix.MTRANS_X]
                    && lastTy == val[Matrix.MTRANS_Y]) {
                stableFrames++;
            } else {
                stableFrames = 0;
            }

            lastTx = val[Matrix.MTRANS_X];
            lastTy = val[Matrix.MTRANS_Y];

            // Stops when the scroller finishes or after three unchanged frames; otherwise reposts
            // and redraws.
            if ((!more) || (stableFrames >= 3)) {
                stop();
            } else {
                running = true;
                lastX = newX;
                lastY = newY;
                view.post(this);
                view.invalidate();
            }
        }

        public boolean isRunning() {
            return running;
        }

        public void stop() {
            // Aborts the scroller and removes any pending post, so run does not fire again.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            view.removeCallbacks(this);
            running = false;
        }
    }
}
