/*
 * Holds a sketch as layered bitmaps and turns touches into pen or eraser strokes, undo/redo steps,
 * zoom and pan, and saved image files. Touches go first to an optional pen listener. After that
 * they go either to the ZoomController (a second finger, or mode 0) or, mapped into bitmap
 * coordinates, to the current DrawItem. A finished item is inserted into the DrawStack, and
 * historyIndex points at the last step shown. The bitmaps exist only after the first
 * onSizeChanged, so drawing, touch handling, background setters and saving do nothing until the
 * view has been laid out. Undo rebuilds the stroke bitmap from baseBitmap plus the steps up to
 * historyIndex, while redo draws one step on top.
 */
package com.ixriren.android.memo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.ixriren.android.memo.listener.MotionListener;
import com.ixriren.android.memo.listener.StateListener;
import com.ixriren.android.memo.listener.TransformListener;
import com.ixriren.android.memo.listener.ViewTouchListener;
import com.ixriren.android.memo.model.BrushSize;
import com.ixriren.android.memo.model.PenStyle;
import com.ixriren.android.memo.tool.DrawItem;
import com.ixriren.android.memo.tool.EraserItem;
import com.ixriren.android.memo.tool.PenLineTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 스케치 캔버스 뷰: 펜과 지우개로 그리고, 되돌리기/다시하기, 확대/이동, 이미지 저장
 *
 * Strokes are drawn into a bitmap the size the view had when first laid out; the view shows it
 * through the ZoomController's matrix (two fingers zoom and pan; one finger pans in mode 0).
 * Layers from the bottom: background colour, background image, strokes pushed out of the undo
 * stack, strokes in the undo stack up to the current step.
 */
public class CanvasView extends View {

    /** Stroke widths are multiplied by these (the screen density). */
    public static float scale = 1f;
    /**
     * Both are set to the density in the constructor; being static, the last CanvasView built sets
     * them for every instance.
     */
    public static float STROKE_SCALE = 1f;

    /**
     * Values for setMode; only 0 and 2 are tested in onTouchEvent, so any other value draws with
     * the pen.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_PEN = 1;
    private static final int MODE_ERASER = 2;

    private Bitmap mainBitmap;                  // strokes
    /**
     * One Canvas bound to mainBitmap for the view's lifetime; strokes and redo draw through it,
     * and release unbinds it before recycling.
     */
    private final Canvas mainCanvas = new Canvas();
    private Bitmap baseBitmap;                  // strokes that left the undo stack
    private Bitmap backgroundBitmap;            // background image layer
    private int memoBackgroundColor = Color.TRANSPARENT;

    private final DrawStack drawStack;
    /**
     * -1 means no step is applied; historyIndex + 1 < drawStack.size() means redo is possible.
     */
    private int historyIndex = -1;              // last step applied
    private DrawItem currentItem;               // stroke being drawn

    private ZoomController zoom;
    /**
     * True from a second finger going down until the last finger lifts or the gesture is
     * cancelled; while set, every event goes to the ZoomController.
     */
    private boolean zooming = false;
    private int mode = MODE_PEN;
    /**
     * Live settings that callers change through the getters; each new stroke gets a copy (copyOf),
     * so later changes leave started and stored strokes alone.
     */
    private final PenStyle penSetting = new PenStyle();
    private final BrushSize eraserSetting = new BrushSize();
    private RectF clipRect;

    private StateListener historyListener;
    private ViewTouchListener penTouchListener;
    private MotionListener scaleMoveListener;

    public CanvasView(Context context) {
        super(context);
        scale = context.getResources().getDisplayMetrics().density;
        STROKE_SCALE = scale;
        drawStack = new DrawStack(context);
        // Set before anything can be stored; before the first layout baseBitmap is null and a
        // dropped item is painted nowhere.
        drawStack.setRemovedListener(new DrawStack.RemovedListener() {
            @Override
            public void onRemoved(DrawItem item) {
                // the oldest step can no longer be undone: it stays drawn in the base layer
                if (baseBitmap != null) {
                    item.draw(new Canvas(baseBitmap));
                }
            }
        });
    }

    /**
     * Height change (in pixels) up to which a resize counts as system bars appearing or going.
     */
    public static int getHeightChangeThreshold(Context context) {
        // Example: at density 2.0 this is 200 pixels; the cast truncates toward zero.
        return (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized layout is ignored so createBitmap, which throws on a zero dimension, is
        // never called with one.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Only the first valid size allocates the bitmaps; later resizes keep the drawing at its
        // original pixel size.
        if (mainBitmap == null) {
            mainBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            baseBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mainCanvas.setBitmap(mainBitmap);
        }
        // A fresh ZoomController on every size change drops any zoom and pan and fits the bitmap
        // to the new view size; its listener only repaints.
        zoom = new ZoomController(this);
        zoom.setListener(new TransformListener() {
            @Override
            public void onTransform(Matrix matrix) {
                invalidate();
            }

            @Override
            public void onReset() {
            }
        });
        zoom.fitToView(w, h);
    }

    /**
     * 0 until the first layout, and again after release.
     */
    public int getMainBitmapWidth() {
        return mainBitmap == null ? 0 : mainBitmap.getWidth();
    }

    public int getMainBitmapHeight() {
        return mainBitmap == null ? 0 : mainBitmap.getHeight();
    }

    /**
     * @param mode 0: view only (one finger pans), 1: pen, 2: eraser
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public PenStyle getPenSettingInfo() {
        return penSetting;
    }

    public BrushSize getEraserSettingInfo() {
        return eraserSetting;
    }

    /**
     * 되돌리기 가능한 단계 수
     */
    public void setStackSize(int size) {
        // The history position goes back to before the first step without redrawing the bitmap,
        // and the listener hears the new undo/redo state.
        drawStack.setMaxSize(size);
        historyIndex = -1;
        notifyHistory();
    }

    public void setMemoBackGroundColor(int color) {
        this.memoBackgroundColor = color;
        invalidate();
    }

    /**
     * @param historyListener told (undo possible, redo possible) after each change
     */
    public void setDCanvasHistoryUpdateListener(StateListener historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * Sees every touch first; returning true keeps it from the canvas.
     */
    public void setDCanvasDPenTouchListener(ViewTouchListener listener) {
        this.penTouchListener = listener;
    }

    /**
     * Sees the touches that zoom or pan the canvas.
     */
    public void setDCanvasScaleMoveEventListener(MotionListener listener) {
        this.scaleMoveListener = listener;
    }

    /**
     * 배경 이미지 (리소스) 설정
     *
     * @param resId -1 removes the background image
     * @param rect  where the image goes, in bitmap coordinates (null: the whole canvas)
     * @param tile  repeat a bitmap image across rect instead of stretching it
     */
    public void setBackgroundImage(int resId, Rect rect, boolean tile) {
        // Handled before the bitmap check so the image can be removed even before layout.
        if (resId == -1) {
            backgroundBitmap = null;
            invalidate();
            return;
        }
        // Without a laid-out bitmap the target size is unknown, so the call does nothing.
        if (mainBitmap == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(resId);
        // Tiling applies only to a BitmapDrawable; other drawables are stretched to the bounds.
        if (tile && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        drawable.setBounds(rect != null ? rect : new Rect(0, 0, getMainBitmapWidth(), getMainBitmapHeight()));
        // A new layer replaces any previous background image, unlike setBackgroundBitmap which
        // paints over it.
        backgroundBitmap = Bitmap.createBitmap(getMainBitmapWidth(), getMainBitmapHeight(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(backgroundBitmap));
        invalidate();
    }

    /**
     * 배경 이미지 (비트맵) 설정: 기존 배경 위에 그린다
     *
     * @param scaleType 1: whole image, centred with its proportions; otherwise stretched over the canvas
     */
    public void setBackgroundBitmap(Bitmap bitmap, int scaleType) {
        if (mainBitmap == null || bitmap == null) {
            return;
        }
        // Created only when none exists, so a second call composites on top of the first.
        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(getMainBitmapWidth(), getMainBitmapHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(backgroundBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        RectF canvasRect = new RectF(0, 0, getMainBitmapWidth(), getMainBitmapHeight());
        // Example: a 200x100 image on a 400x400 canvas scales by min(2, 4) = 2 to 400x200 and sits
        // at y = 100, leaving bands above and below; the else branch would stretch it to 400x400.
        if (scaleType == 1) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), canvasRect, Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            canvas.drawBitmap(bitmap, null, canvasRect, paint);
        }
        invalidate();
    }

    /**
     * Limits what is shown to rect (view coordinates); null shows everything.
     */
    public void setClipRect(RectF rect) {
        // Copied so later edits to the caller's rect do not change the clip; there is no
        // invalidate here, so it shows at the next repaint.
        this.clipRect = rect == null ? null : new RectF(rect);
    }

    public boolean isClipRectSet() {
        return clipRect != null;
    }

    public void undo() {
        // -1 means nothing is left to undo.
        if (historyIndex < 0) {
            return;
        }
        historyIndex--;
        // Pixels of a stroke cannot be taken back out of mainBitmap, so the whole stroke layer is
        // rebuilt from baseBitmap and the remaining steps.
        redraw();
        notifyHistory();
    }

    public void redo() {
        // Nothing stored beyond historyIndex means nothing to redo.
        if (historyIndex + 1 >= drawStack.size()) {
            return;
        }
        historyIndex++;
        // Redo only adds pixels, so drawing the one step over the current bitmap matches a full
        // redraw and is cheaper.
        drawStack.get(historyIndex).draw(mainCanvas);
        invalidate();
        notifyHistory();
    }

    /**
     * 모두 지우기 (되돌리기 기록도 지운다)
     */
    public void clearAll() {
        // The unfinished stroke is dropped first so it is neither shown nor committed by a later
        // ACTION_UP.
        currentItem = null;
        drawStack.clear();
        historyIndex = -1;
        if (mainBitmap != null) {
            mainBitmap.eraseColor(Color.TRANSPARENT);
            // baseBitmap is cleared too, otherwise redraw would bring back steps already pushed
            // out of the stack.
            baseBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        notifyHistory();
    }

    public void release() {
        currentItem = null;
        drawStack.clear();
        historyListener = null;
        penTouchListener = null;
        scaleMoveListener = null;
        backgroundBitmap = null;
        if (mainBitmap != null) {
            // Unbinding before recycle keeps mainCanvas from pointing at a recycled bitmap; with
            // mainBitmap null, onDraw and onTouchEvent do nothing until a later onSizeChanged
            // allocates again.
            mainCanvas.setBitmap(null);
            mainBitmap.recycle();
            baseBitmap.recycle();
            mainBitmap = null;
            baseBitmap = null;
        }
    }

    // strokes applied again from the base layer up to the current step
    private void redraw() {
        if (mainBitmap == null) {
            return;
        }
        mainBitmap.eraseColor(Color.TRANSPARENT);
        mainCanvas.drawBitmap(baseBitmap, 0, 0, null);
        // Steps 0..historyIndex in order; steps above historyIndex stay stored for redo but are
        // not drawn.
        for (int i = 0; i <= historyIndex; i++) {
            DrawItem item = drawStack.get(i);
            if (item != null) {
                item.draw(mainCanvas);
            }
        }
        invalidate();
    }

    private void notifyHistory() {
        if (historyListener != null) {
            // Example: with 3 steps and historyIndex 0 the listener gets (true, true); at -1 it
            // gets (false, true); at 2 it gets (true, false).
            historyListener.onStatesChanged(historyIndex >= 0, historyIndex + 1 < drawStack.size());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainBitmap == null || zoom == null) {
            return;
        }
        canvas.save();
        // Clipping before the zoom matrix is concatenated keeps the clip in view coordinates,
        // fixed on screen while the drawing zooms and pans.
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        canvas.concat(zoom.getMatrix());
        // Layer order matches composeImage: colour, background image, strokes, then the stroke in
        // progress.
        if (memoBackgroundColor != Color.TRANSPARENT) {
            Paint paint = new Paint();
            paint.setColor(memoBackgroundColor);
            canvas.drawRect(0, 0, getMainBitmapWidth(), getMainBitmapHeight(), paint);
        }
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        canvas.drawBitmap(mainBitmap, 0, 0, null);
        if (currentItem != null) {
            // a pen stroke reaches the bitmap only when it ends; until then it is drawn here
            if (!currentItem.isActive()) {
                currentItem.draw(canvas);
            }
            // The overlay is drawn for every item in progress, active or not.
            currentItem.drawOverlay(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainBitmap == null || zoom == null) {
            return false;
        }
        // A true return from the listener stops all handling here, including zoom.
        if (penTouchListener != null && penTouchListener.onViewTouch(this, event)) {
            return true;
        }
        int action = event.getActionMasked();

        // a second finger turns the gesture into zoom / pan until all fingers are up
        if (action == MotionEvent.ACTION_POINTER_DOWN || zooming || mode == MODE_NONE) {
            // Only the first extra finger cancels the stroke; it is discarded rather than
            // committed, so a pinch leaves no stray line.
            if (action == MotionEvent.ACTION_POINTER_DOWN && !zooming) {
                zooming = true;
                cancelCurrentItem();
            }
            if (scaleMoveListener != null) {
                scaleMoveListener.onMotion(event);
            }
            // The first argument is true only in mode 0, the one-finger pan case.
            zoom.onTouchEvent(mode == MODE_NONE, event);
            // ACTION_UP comes only when the last finger lifts, so zooming lasts while fingers lift
            // one by one (ACTION_POINTER_UP).
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                zooming = false;
            }
            invalidate();
            return true;
        }

        // The mapped event is a new single-pointer copy and is recycled below on every path
        // through the switch.
        MotionEvent mapped = toBitmapEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Strokes draw into mainCanvas, in bitmap coordinates, so they stay put under
                // later zoom and pan.
                currentItem = mode == MODE_ERASER ? new EraserItem(copyOf(eraserSetting), mainCanvas)
                        : new PenLineTool(copyOf(penSetting), mainCanvas);
                currentItem.handleTouch(mapped, event.getPressure());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null) {
                    currentItem.handleTouch(mapped, event.getPressure());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A null item here means the stroke was cancelled, for instance by a second
                // finger, so nothing is committed.
                if (currentItem != null) {
                    currentItem.handleTouch(mapped, event.getPressure());
                    commitCurrentItem();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelCurrentItem();
                break;
        }
        mapped.recycle();
        invalidate();
        return true;
    }

    // the touch in bitmap coordinates
    private MotionEvent toBitmapEvent(MotionEvent event) {
        // Example: with a matrix scaling by 2 and translating by (100, 50), a touch at (300, 250)
        // maps to (100, 100). If the matrix cannot be inverted, invert leaves the identity in
        // inverse and the point passes through unchanged.
        Matrix inverse = new Matrix();
        zoom.getMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // Only the primary pointer's position and the masked action are carried over; pressure is
        // passed separately by the caller.
        return MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getActionMasked(),
                point[0], point[1], event.getMetaState());
    }

    private void commitCurrentItem() {
        DrawItem item = currentItem;
        currentItem = null;
        // An item that changed nothing is not recorded, so a tap leaves the history as it was.
        if (item == null || !item.hasChanged()) {
            return;
        }
        // Inserted right after the current step; for example, with 5 steps stored and two undone
        // (historyIndex 2), it goes in at 3. A negative return keeps historyIndex, but the
        // listener is still notified.
        int index = drawStack.insertAt(historyIndex + 1, item);
        if (index >= 0) {
            historyIndex = index;
        }
        notifyHistory();
    }

    private void cancelCurrentItem() {
        DrawItem item = currentItem;
        currentItem = null;
        // an eraser stroke has already cleared pixels
        if (item != null && item.isActive()) {
            redraw();
        }
    }

    /**
     * Snapshot of the live setting so the stroke keeps the style, width and colour it started
     * with.
     */
    private static PenStyle copyOf(PenStyle style) {
        PenStyle copy = new PenStyle();
        copy.setStyle(style.getStyle());
        copy.setWidth(style.getWidth());
        copy.setColor(style.getColor());
        return copy;
    }

    private static BrushSize copyOf(BrushSize size) {
        BrushSize copy = new BrushSize();
        copy.setSize(size.getSize());
        return copy;
    }

    /**
     * 화면(뷰) 좌표의 사각형 네 꼭짓점을 비트맵 좌표로 (x,y 쌍, 왼쪽 위부터 시계 방향)
     */
    public float[] toCanvasPoints(RectF rect) {
        // Needs a laid-out view, since zoom is null before the first onSizeChanged.
        return zoom.inverseMapRect(rect);
    }

    public float getMaxScaleX() {
        // Returns 1 before layout instead of dividing by a zero width.
        return getMainBitmapWidth() == 0 ? 1f : zoom.getZoomedWidth() / getMainBitmapWidth();
    }

    public float getMaxScaleY() {
        return getMainBitmapHeight() == 0 ? 1f : zoom.getZoomedHeight() / getMainBitmapHeight();
    }

    /**
     * @return the ZoomController clamp state: 1 when the maximum zoom stopped it, -1 when nothing did
     */
    public int applyScaleAndTranslate(float scaleX, float scaleY, float translateX, float translateY) {
        // The view repaints whatever state the clamp returns.
        int state = zoom.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
        invalidate();
        return state;
    }

    public int getDCanvasScrollX() {
        return zoom.getOffsetX();
    }

    public int getDCanvasScrollY() {
        return zoom.getOffsetY();
    }

    public int getDCanvasScaleWidth() {
        return zoom.getScaledWidth();
    }

    public int getDCanvasScaleHeight() {
        return zoom.getScaledHeight();
    }

    public boolean saveImage(String directory, String fileName) {
        Bitmap image = composeImage();
        // False when nothing is laid out yet or writing fails.
        return image != null && writeImage(image, directory, fileName);
    }

    /**
     * @param cropRect the part to keep, in bitmap coordinates
     */
    public boolean saveCroppedImage(String directory, String fileName, RectF cropRect) {
        Bitmap image = composeImage();
        if (image == null) {
            return false;
        }
        Rect rect = new Rect();
        // Example: (-10.4, 20.6, 300.5, 500) on a 400x400 image rounds to (-10, 21, 301, 500) and
        // intersects to (0, 21, 301, 400); a rect wholly outside returns false.
        cropRect.round(rect);
        if (!rect.intersect(0, 0, image.getWidth(), image.getHeight())) {
            return false;
        }
        Bitmap cropped = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
        return writeImage(cropped, directory, fileName);
    }

    // background colour, background image and strokes in one bitmap
    private Bitmap composeImage() {
        if (mainBitmap == null) {
            return null;
        }
        // Saving uses the full bitmap regardless of zoom or clipRect, and leaves out any stroke
        // still in progress.
        Bitmap image = Bitmap.createBitmap(getMainBitmapWidth(), getMainBitmapHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // With the default transparent colour this adds nothing, and the new bitmap stays
        // transparent.
        canvas.drawColor(memoBackgroundColor);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        canvas.drawBitmap(mainBitmap, 0, 0, null);
        return image;
    }

    private boolean writeImage(Bitmap image, String directory, String fileName) {
        File dir = new File(directory);
        // Creates missing parent directories; if that fails, false is returned before any file is
        // opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Example: "memo.PNG" is saved as PNG, while "memo.jpg" or any other name is saved as
        // JPEG; the quality argument is 100.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return image.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
