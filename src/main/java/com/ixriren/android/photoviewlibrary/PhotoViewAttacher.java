/*
 * Adds pinch zoom, double-tap zoom and panning to an ImageView by switching it to matrix scaling
 * and taking over its touch listener. baseMatrix fits the drawable into the padded view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is their product, set on the view by
 * applyMatrix after it clamps the pan. onTouch first settles parent interception and the vertical
 * dismiss drag, then feeds the scale and gesture detectors, whose callbacks change suppMatrix.
 * Call update after setting a new image and cleanup to detach; once imageView is null, update and
 * cleanup do nothing.
 */
package com.ixriren.android.photoviewlibrary;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView 에 확대/축소, 이동, 두번 탭 확대, 탭, 끌어서 닫기를 붙인다
 *
 * The image is shown fit to the view. Pinch zooms between 1x and 4x, a double tap toggles 2.5x,
 * a zoomed image pans with one finger. Unzoomed, a sideways drag is left to the parent (e.g. a
 * view pager) and a vertical drag goes to the SwipeDismissController when one is set.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Zoom limits as multiples of the fitted size: suppMatrix's scale stays between MIN_SCALE and
     * MAX_SCALE, and a double tap jumps to MID_SCALE.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();     // fits the drawable to the view
    private final Matrix suppMatrix = new Matrix();     // the user's zoom and pan
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private Drawable matrixDrawable;                    // drawable the base matrix was made for
    /**
     * Padded content size the base matrix was built for; ensureMatrix rebuilds when the view's
     * size differs, and applyMatrix clamps against these.
     */
    private int matrixWidth;
    private int matrixHeight;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Distance in pixels a finger must move before a drag counts as horizontal paging or vertical
     * dismissing.
     */
    private final int touchSlop;

    private OnViewTapListener tapListener;
    private SwipeDismissController dismissController;
    /**
     * Where the current gesture started; downRawY is relative to the screen, so it stays steady
     * while the dismiss controller moves its target.
     */
    private float downX;
    private float downY;
    private float downRawY;
    /**
     * True from the moment an unzoomed vertical drag passes the slop until the finger lifts; while
     * set, moves go to the controller instead of the detectors.
     */
    private boolean dismissDrag = false;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageView.setOnTouchListener(this);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so that the product lands on the limit: at scale 3 a pinch
                // factor of 1.5 would give 4.5, so it becomes 4/3 and the result is exactly 4.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling about the pinch focus keeps the point under the fingers still;
                // applyMatrix then pulls the edges back in.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a tap listener the tap becomes a normal click on the view, so an
                // OnClickListener set on it still works.
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                } else {
                    PhotoViewAttacher.this.imageView.performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between fitted and MID_SCALE: at 1 the factor is 2.5, at 2 it is 1.25,
                // and from 2.5 upward the zoom and pan are cleared back to the fitted view.
                if (getScale() < MID_SCALE) {
                    float factor = MID_SCALE / getScale();
                    suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    suppMatrix.reset();
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed and not in the middle of a pinch; the distances are
                // previous minus current position, so they are negated to move the image with the
                // finger.
                if (isZoomed() && !scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    RectF rect = applyMatrix();
                    // at a side edge the parent may take the drag (next page)
                    ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                    // A finger moving right (distanceX < 0) with the left edge already shown, or
                    // moving left with the right edge shown, hands interception back to the
                    // parent.
                    if (parent != null && rect != null
                            && ((distanceX < 0 && rect.left >= 0)
                            || (distanceX > 0 && rect.right <= PhotoViewAttacher.this.imageView.getWidth()))) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    public void setSwipeDismissController(SwipeDismissController controller) {
        this.dismissController = controller;
    }

    /**
     * 새 이미지가 설정되었을 때: 확대 상태를 지우고 화면에 맞춰 보여준다
     */
    public void update() {
        if (imageView == null) {
            return;
        }
        // Clearing matrixDrawable and leaving MATRIX mode makes the next touch's ensureMatrix
        // build a fresh base matrix; until then FIT_CENTER shows the new image fitted.
        matrixDrawable = null;
        suppMatrix.reset();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 리스너를 해제한다
     */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener(null);
        update();
        tapListener = null;
        dismissController = null;
        // Clearing imageView last makes every later update, cleanup or onTouch call return at
        // once.
        imageView = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a measured view or a drawable that has a size, returning false leaves the event
        // to others and skips the detectors.
        if (imageView == null || !ensureMatrix()) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawY = ev.getRawY();
                dismissDrag = false;
                if (parent != null) {
                    // Claims the gesture from the parent, for example a pager, at once; the move
                    // handling or onScroll gives it back when the drag turns out to be a page
                    // swipe.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is decided only while unzoomed with one finger: with touchSlop 16,
                // a move of dx 30 and dy 10 releases the parent, while dx 5 and dy 40 starts a
                // dismiss drag when a controller is set.
                if (!dismissDrag && !isZoomed() && ev.getPointerCount() == 1) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (dismissController != null && dy > touchSlop && dy > dx) {
                        dismissDrag = true;
                    }
                }
                if (dismissDrag) {
                    // Passes the offset from the touch-down point and consumes the event without
                    // feeding the detectors, so no pan or zoom happens during the drag.
                    dismissController.onSwipe(ev.getRawY() - downRawY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dismissDrag) {
                    dismissDrag = false;
                    dismissController.onRelease();
                    return true;
                }
                break;
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    private boolean isZoomed() {
        // The 0.01 margin treats scales barely above 1, left by float rounding, as unzoomed.
        return getScale() > MIN_SCALE + 0.01f;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix is always scaled uniformly, so its X scale alone gives the zoom; baseMatrix
        // is left out, so 1 means fitted.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Switches the view to matrix scaling, fitting the current drawable, when not done yet.
     *
     * @return false when there is no image to zoom
     */
    private boolean ensureMatrix() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        // Rebuilds when MATRIX mode was dropped (update sets FIT_CENTER), the drawable changed or
        // the view was resized, and each rebuild also clears the user's zoom. For a 1000x500 image
        // in a 500x800 area the base scale is 0.5, giving 500x250 placed 275 pixels from the top.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX || drawable != matrixDrawable
                || viewWidth != matrixWidth || viewHeight != matrixHeight) {
            matrixDrawable = drawable;
            matrixWidth = viewWidth;
            matrixHeight = viewHeight;
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            suppMatrix.reset();
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            applyMatrix();
        }
        return true;
    }

    /**
     * Keeps the image inside the view (centred where smaller) and shows it.
     *
     * @return the displayed image rectangle
     */
    private RectF applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);

        float dx = 0;
        float dy = 0;
        // Per axis, an image no larger than the view is centred and a larger one is pushed so that
        // no gap shows at either edge. In a 500-wide area, a 400-wide image at left 20 moves by 30
        // to left 50, and a 1000-wide image at left 50 moves by -50.
        if (rect.width() <= matrixWidth) {
            dx = (matrixWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < matrixWidth) {
            dx = matrixWidth - rect.right;
        }
        if (rect.height() <= matrixHeight) {
            dy = (matrixHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < matrixHeight) {
            dy = matrixHeight - rect.bottom;
        }
        // The correction goes into suppMatrix itself, so the clamped pan is kept for the next
        // gesture, and drawMatrix is rebuilt from it before being set.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        rect.offset(dx, dy);
        imageView.setImageMatrix(drawMatrix);
        return rect;
    }
}
