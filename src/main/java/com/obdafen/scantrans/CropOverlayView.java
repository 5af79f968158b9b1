/*
 * Draws an overlay on the camera preview and handles touches on it. Each onDraw runs updateLayout,
 * which writes the activity's rectGuide and rectDetect and this view's cropRect from the screen
 * size and margin dimensions, and passes the center point to the activity. When captureEnabled is
 * 0, the activity draws its detection overlay. Otherwise the committed strokes bitmap is drawn,
 * plus the stroke in progress. handleTouch either records freehand strokes into overlayBitmap
 * through overlayCanvas, or drags a selection rect by a corner or as a whole, clamped to cropRect
 * with a 180 by 160 minimum size.
 */
package com.obdafen.scantrans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.obdafen.R2;

/**
 * Transparent overlay painted on top of the camera preview: a draggable
 * selection rect, and freehand strokes drawn over a captured image.
 */
public final class CropOverlayView extends View {
	/**
	 * Minimum movement in pixels, on either axis, before extendStroke adds a curve segment.
	 */
	private static final float TOUCH_SLOP = 4;
	/**
	 * captureStep is compared with 20 and 50 in this class, the values of STAGE_2 and STAGE_5.
	 */
	public static final int STAGE_1 = 10;
	public static final int STAGE_2 = 20;
	public static final int STAGE_3 = 30;
	public static final int STAGE_4 = 40;
	public static final int STAGE_5 = 50;

	private long lastDrawTime;
	private Typeface typeface;
	private int topMargin;
	private Rect tmpRect;
	private final Paint textPaint;
	private boolean dirty;
	private int backgroundFlag;
	private Path path;
	private float touchX, touchY;
	private Paint strokePaint;

	private int shadowColorOne = 0x60ffff80;
	private int shadowColorTwo = 0x10000000;
	/**
	 * Semi-transparent stroke color: alpha 0x90 over an opaque color.
	 */
	private int strokeColor = 0x908000ff;
	private int shadowColorThree = 0xa000a2e8;
	private int shadowColorFour = 0xa08a8a8a;
	private int handleColor = 0xa0f0f0f0;
	private int shadowColorFive = 0xa0ffa924;
	private int gridCount;
	/**
	 * Width in pixels of freehand strokes. It is drawn with round caps and joins.
	 */
	private int strokeWidth = 40;
	private int gridSize;
	/**
	 * Starts at 360 so drawSelection's rotation check sees a change on its first pass with a
	 * rotation below 360.
	 */
	private int lastOrientation = 360;
	public AutoCropCameraActivity activity;
	private int bottomBound;
	int frameOffset;
	long pendingX, pendingY;
	private long pendingTime;
	private Canvas overlayCanvas;
	public int bitmapHeight;
	int visible;
	private int topBound;
	int leftBound;
	int viewWidth;
	int bottomLimit;
	int bottomEdge;
	/**
	 * The guide rect inset by 4 pixels on each side. Selection drags are clamped to it.
	 */
	public Rect cropRect;
	/**
	 * right == 0 marks the selection as not yet computed. drawSelection then rebuilds it with
	 * computeSelectionRect.
	 */
	public Rect selectionRect;
	private Rect emptyRect;
	/**
	 * 0 means no drag. 1 to 4 are the top-left, top-right, bottom-left and bottom-right corners. 5
	 * moves the whole rect.
	 */
	private int dragHandle;
	private boolean pressed;
	/**
	 * Size recorded when a whole-rect move starts, so the size stays fixed while the rect is
	 * dragged.
	 */
	private int cropWidth;
	private int cropHeight;
	/**
	 * Holds the committed strokes. overlayCanvas draws into it, and both are reset together when
	 * the captured image goes away.
	 */
	public Bitmap overlayBitmap;
	public int centerX;
	public int centerY;

	public CropOverlayView(Context context) {
		super(context);
		this.visible = 1;
		this.pressed = false;
		this.emptyRect = new Rect(0, 0, 0, 0);
		this.selectionRect = new Rect(0, 0, 0, 0);
		this.overlayBitmap = null;
		this.typeface = null;
		this.backgroundFlag = 0;
		this.cropWidth = 0;
		this.cropHeight = 0;
		this.overlayCanvas = null;
		this.pendingX = 0L;
		this.pendingY = 0L;
		this.pendingTime = 0L;
		this.gridCount = 0;
		this.gridSize = 0;
		this.bitmapHeight = 0;
		this.dragHandle = 0;
		this.cropRect = new Rect(0, 0, 0, 0); // 扫描框
		this.tmpRect = new Rect(0, 0, 0, 0);
		this.dirty = false;
		this.frameOffset = 0;
		this.centerX = 0;
		this.centerY = 0;
		// The context must be an AutoCropCameraActivity, or this cast throws ClassCastException.
		activity = (AutoCropCameraActivity) context;
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		this.textPaint = new Paint(1);
		this.path = new Path();
		this.setTypeface(1);
		this.textPaint.setTextSize(24);
		this.strokePaint = new Paint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setDither(true);
		this.strokePaint.setColor(this.strokeColor);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
		this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
		this.strokePaint.setStrokeWidth(this.strokeWidth);
	}

	// Pick the text typeface by style index.
	private void setTypeface(final int style) {
		// Styles outside 0 to 4 leave the previous typeface on textPaint unchanged.
		if (style == 0) {
			this.typeface = null;
		} else if (style == 1) {
			this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		} else if (style == 2) {
			this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		} else if (style == 3) {
			this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
		} else if (style == 4) {
			this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		}
		this.textPaint.setTypeface(this.typeface);
	}

	// Recompute the guide, crop and detect rects from the screen size and
	// margins; also (re)creates the stroke bitmap while a captured image is shown.
	private void updateLayout(final Canvas canvas) {
		if (this.activity.currentBitmap != null
				&& this.activity.currentBitmap.isRecycled()) {
			this.activity.currentBitmap = null;
		}
		// The stroke bitmap is created once while a captured image is shown, so earlier strokes
		// are kept.
		if (((this.activity.captureEnabled != 0 && this.activity.captureStep >= 20) || this.activity.displayMode >= 2)
				&& this.activity.volatileB != 0
				&& this.activity.currentBitmap != null
				&& this.activity
				.showCapturedImage(true) != null
				&& this.overlayBitmap == null) {
			if (this.overlayBitmap != null) {
				this.overlayBitmap.recycle();
			}
			try {
				// ARGB_4444 uses 2 bytes per pixel for a full-screen bitmap. If allocation throws
				// or runs out of memory, overlayBitmap stays null and finishStroke's overlayCanvas
				// check decides whether strokes are saved.
				this.overlayBitmap = Bitmap.createBitmap(
						this.activity.screenSize.x,
						this.activity.screenSize.y, Bitmap.Config.ARGB_4444);
				this.overlayCanvas = new Canvas(this.overlayBitmap);
				// Clears the bitmap to fully transparent so only strokes show over the preview.
				this.overlayBitmap.eraseColor(0);
			} catch (Exception | OutOfMemoryError ex) {
				this.overlayBitmap = null;
			}
		}
		// With no captured image, strokes are discarded and a new bitmap is made the next time an
		// image is shown.
		if (this.activity.currentBitmap == null) {
			this.activity.showCapturedImage(false);
			if (this.overlayBitmap != null) {
				this.overlayBitmap.recycle();
			}
			this.overlayCanvas = null;
			this.overlayBitmap = null;
		}
		// Worked example: screen 1080x1920, top margin 100, bottom margin 200. This gives
		// rectGuide (0,100,1080,1720) and cropRect (4,104,1076,1716).
		final int bottomMargin = (int) this.getResources().getDimension(R2.Dimen.bottom_margin);
		this.textPaint.setAlpha(200 + 20);
		this.topMargin = (int) this.getResources().getDimension(R2.Dimen.top_margin);
		this.activity.rectGuide.left = 0;
		this.activity.rectGuide.top = this.topMargin;
		this.activity.rectGuide.right = this.activity.screenSize.x;
		this.activity.rectGuide.bottom = this.activity.screenSize.y
				- bottomMargin;
		this.topBound = this.activity.rectGuide.top;
		this.leftBound = this.activity.rectGuide.left;
		this.viewWidth = this.activity.rectGuide.right - this.leftBound;
		final int height = this.activity.screenSize.y - bottomMargin;
		this.bottomLimit = height;
		this.bottomEdge = height;
		this.bottomBound = this.bottomLimit;
		// bottomBound and bottomEdge both equal height here, so every branch below gives centerY =
		// (topBound + height) / 2. With the example: (100 + 1720) / 2 = 910.
		this.centerX = this.viewWidth / 2;
		int spanTop, spanBottom;
		if (this.activity.captureEnabled <= 0
				&& (this.activity.captureFlags & this.activity.FLAG_DETECT_D) == 0) {
			spanTop = this.topBound;
			spanBottom = this.bottomBound;
		} else {
			spanTop = this.topBound;
			spanBottom = this.bottomEdge;
		}
		if (this.activity.rotationDeg == 0
				|| this.activity.rotationDeg == 180) {
			this.centerY = (spanTop + spanBottom) / 2;
		} else {
			this.centerY = (spanTop + this.bottomEdge) / 2;
		}
		if (this.activity.rotationDeg == 0
				|| this.activity.rotationDeg == 180) {
			final int right = this.activity.rectMid5.right;
			final int left = this.activity.rectMid5.left;
			final int bottom = this.activity.rectMid5.bottom;
			final int top = this.activity.rectMid5.top;
			this.activity.rectDetect.top = this.activity.rectMid5.top;
			this.activity.rectDetect.bottom = this.activity.screenSize.y
					- this.activity.dictSize;
		} else {
			final int right = this.activity.rectMid5.right;
			final int left = this.activity.rectMid5.left;
			final int bottom = this.activity.rectMid5.bottom;
			final int top = this.activity.rectMid5.top;
			this.activity.rectDetect.top = this.activity.rectMid5.top;
			this.activity.rectDetect.bottom = this.activity.rectMid5.bottom;
		}
		// These chained assignments set rectDetect's final edges to the guide inset by 4 pixels.
		// The clamps below then adjust rectDetect, but cropRect keeps the unclamped values.
		this.activity.rectDetect.left = this.cropRect.left = this.leftBound + 4;
		this.activity.rectDetect.right = this.cropRect.right = this.viewWidth - 4;
		this.activity.rectDetect.top = this.cropRect.top = this.topBound + 4;
		this.activity.rectDetect.bottom = this.cropRect.bottom = this.bottomEdge - 4;
		if (this.activity.rectDetect.top < 0) {
			this.activity.rectDetect.top = 0;
		}
		if (this.activity.rectDetect.bottom > this.activity.screenSize.y - 10) {
			this.activity.rectDetect.bottom = this.activity.screenSize.y - 10;
		}
		// Example: the left edge of 4 from the inset is raised to 8. With a 1080-wide screen, the
		// right edge of 1076 is lowered to 1070.
		if (this.activity.rectDetect.left < 8) {
			this.activity.rectDetect.left = 8;
		}
		if (this.activity.rectDetect.right > this.activity.screenSize.x - 10) {
			this.activity.rectDetect.right = this.activity.screenSize.x - 10;
		}
		this.activity.updateCameraParams(this.centerX, this.centerY);
	}

	// Render a nine-patch resource into a new 8888 bitmap of the given width
	// and the resource's own height.
	public Bitmap loadHandleBitmap(final int resId, final int size) {
		// Sets bitmapHeight from the decoded resource as a side effect. The nine-patch is
		// stretched to the requested width at that native height. Returns null if the target
		// bitmap cannot be created.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
		this.bitmapHeight = bitmap.getHeight();
		final NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(
				bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
		ninePatchDrawable.setBounds(0, 0, size, this.bitmapHeight);
		Bitmap result;
		try {
			result = Bitmap.createBitmap(size, this.bitmapHeight, Bitmap.Config.ARGB_8888);
		} catch (Exception ex) {
			bitmap.recycle();
			return null;
		}
		ninePatchDrawable.draw(new Canvas(result));
		bitmap.recycle();
		return result;
	}

	// Default selection: the middle of the crop rect, made square for the
	// current rotation and scaled vertically by the status bar offset.
	public void computeSelectionRect() {
		// Scales from full-screen to below-status-bar coordinates. Example: screen height 1920 and
		// status bar 60 give 1920000 / 1860 = 1032. The screen height must differ from
		// statusBarHeight, or this divides by zero.
		final int y = this.activity.screenSize.y * 1000
				/ (this.activity.screenSize.y - this.activity.statusBarHeight);
		// The 72/28 weights put each edge 28% in from the crop edges. With cropRect left 4 and
		// right 1076: left = (288 + 30128) / 100 = 304 and right = (112 + 77472) / 100 = 775.
		this.selectionRect.left = (this.cropRect.left * 72 + this.cropRect.right * 28) / 100;
		this.selectionRect.right = (this.cropRect.left * 28 + this.cropRect.right * 72) / 100;
		this.selectionRect.top = (this.cropRect.top * 72 + this.cropRect.bottom * 28) / 100;
		this.selectionRect.bottom = (this.cropRect.top * 28 + this.cropRect.bottom * 72) / 100;
		int top;
		int bottom;
		// Squares the rect around its center. For rotations other than 0 and 180, height becomes
		// the width. Otherwise width becomes the height.
		if (this.activity.rotationDeg != 0
				&& this.activity.rotationDeg != 180) {
			top = (this.selectionRect.bottom + this.selectionRect.top) / 2;
			bottom = this.selectionRect.right - this.selectionRect.left;
			this.selectionRect.top = top - bottom / 2;
			this.selectionRect.bottom = top + bottom / 2;
		} else {
			top = (this.selectionRect.right + this.selectionRect.left) / 2;
			bottom = this.selectionRect.bottom - this.selectionRect.top;
			this.selectionRect.left = top - bottom / 2;
			this.selectionRect.right = top + bottom / 2;
		}
		// Example: top 800 becomes 800 * 1000 / 1032 = 775.
		this.selectionRect.top = this.selectionRect.top * 1000 / y;
		this.selectionRect.bottom = this.selectionRect.bottom * 1000 / y;
	}

	/** Draw the selection handle bitmap and its inner frame. */
	private void drawSelection(final Canvas canvas) {
		// Draws nothing until the status bar height is measured and volatileB is nonzero.
		if (this.activity.statusBarHeight == 0) {
			return;
		}
		if (this.activity.volatileB == 0) {
			return;
		}
		this.textPaint.setAlpha(60 << 1);
		if (this.activity.volatileB != 0) {
			// Rebuilt when unset or when the rotation changed since the last onDraw.
			if (this.selectionRect.right == 0
					|| this.lastOrientation != this.activity.rotationDeg) {
				this.computeSelectionRect();
			}
			if (this.selectionRect.right > 0) {
				final int height = this.selectionRect.bottom - this.selectionRect.top + 1;
				final int width = this.selectionRect.right - this.selectionRect.left + 1;
				Bitmap handleBitmap;
				// The pressed artwork is used while any handle is being dragged.
				if (this.dragHandle > 0) {
					handleBitmap = this.activity.createNinePatchBitmap(
							R2.Drawable2.scan_size_control_handler_pressed, width,
							height);
				} else {
					handleBitmap = this.activity.createNinePatchBitmap(
							R2.Drawable2.scan_size_control_handler_normal, width,
							height);
				}
				canvas.drawBitmap(handleBitmap, this.selectionRect.left,
						this.selectionRect.top, this.textPaint);
				this.textPaint.setStyle(Paint.Style.STROKE);
				this.textPaint.setColor(this.handleColor);
				// Inner frame inset 20 pixels from each side of the selection.
				canvas.drawRect(this.selectionRect.left + 10 + 10,
						this.selectionRect.top + 20, this.selectionRect.right - 10 - 10,
						this.selectionRect.bottom - 10 - 10,
						this.textPaint);
				// A new handle bitmap is built on every draw, so it is recycled immediately after
				// use.
				handleBitmap.recycle();
				this.textPaint.setStyle(Paint.Style.FILL);
			}
		}
	}

	// Rotate the bitmap and, when the result grew, center-crop it back to the
	// original size.
	private Bitmap rotateBitmap(final Bitmap bitmap, final int degrees) {
		// Rotating makes a bounding-box bitmap. For 90 degrees width and height swap and nothing
		// is cropped. At 45 degrees both sides grow, so a 100x100 bitmap becomes roughly 141
		// pixels square and the centered 100x100 window is cut out.
		final Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		Bitmap rotatedBitmap;
		rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		final int rotatedWidth;
		rotatedWidth = rotatedBitmap.getWidth();
		if (width < rotatedWidth) {
			final int rotatedHeight = rotatedBitmap.getHeight();
			if (height < rotatedHeight) {
				final Bitmap croppedBitmap = Bitmap
						.createBitmap(rotatedBitmap, (rotatedWidth - width) / 2,
								(rotatedHeight - height) / 2, width, height);
				rotatedBitmap.recycle();
				return croppedBitmap;
			}
		}
		return rotatedBitmap;
	}

	// Per-frame setup: refresh the layout, reset the selection while a
	// captured image is shown, and set the background.
	public void drawFrame(final Canvas canvas) {
		// updateLayout must run first, because the checks below rely on currentBitmap having been
		// cleared if recycled.
		this.updateLayout(canvas);
		if (this.activity.captureEnabled == 0) {
			this.drawPlaceholder(canvas);
		} else {
			// Setting right to 0 makes drawSelection recompute the selection next time.
			this.selectionRect.right = 0;
		}
		this.setBackgroundColor(0);
		if (this.activity.currentBitmap != null) {
			this.selectionRect.right = 0;
			this.selectionRect.left = 0;
		}
		if (this.activity.captureStep == 50) {
			// Integer.MIN_VALUE is 0x80000000, a half-transparent black background.
			this.setBackgroundColor(Integer.MIN_VALUE);
		}
		this.setTypeface(1);
		this.textPaint.setAlpha(240 + 10);
		this.dirty = false;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// errorCounter is 1 while a draw is in progress. A nonzero value on entry skips this draw.
		if (this.activity.errorCounter > 0) {
			return;
		}
		this.lastDrawTime = System.currentTimeMillis();
		if (!this.activity.statusBarMeasured) {
			this.activity.measureStatusBar();
		}
		// The intro layout is hidden once, on the first draw after the camera reports ready.
		if (this.visible > 0 && this.activity.cameraReady) {
			// The intro layout is hidden once the camera is ready.
			this.activity.introLayout.setVisibility(View.GONE);
			this.visible = 0;
		}
		this.activity.errorCounter = 1;
		// Runs before drawFrame, which reads rotationDeg through updateLayout.
		this.activity.handleOrientation(1);
		this.drawFrame(canvas);
		if (this.activity.captureEnabled == 0) {
			this.activity.drawDetectionOverlay(canvas, this.textPaint);
		} else {
			if (this.overlayBitmap != null) {
				// Committed strokes come first, then the stroke still being drawn, so the current
				// stroke appears on top.
				canvas.drawBitmap(this.overlayBitmap, 0.0f, 0.0f, this.strokePaint);
			}
			canvas.drawPath(this.path, this.strokePaint);
		}
		// Recorded after drawing so drawSelection can spot a rotation change on the next frame.
		this.lastOrientation = this.activity.rotationDeg;
		this.activity.errorCounter = 0;
	}

	public void updateSize(final int left, final int top, final int width, final int height) {
		final Rect rect = new Rect(0, 0, 0, 0);
		final int y = this.activity.screenSize.y * 1000
				/ (this.activity.screenSize.y - this.activity.statusBarHeight);
	}

	/** Start a fresh freehand stroke at the touched point. */
	private void startStroke(final float x, final float y) {
		this.path.reset();
		this.path.moveTo(x, y);
		this.touchX = x;
		this.touchY = y;
	}

	/** Extend the quadBezier curve if the finger moved beyond touch slop. */
	private void extendStroke(final float x, final float y) {
		// Uses the previous point as the control and the midpoint as the end, which smooths the
		// curve. Example: from (10,10) to (20,14), dx = 10 passes the slop, giving
		// quadTo((10,10),(15,12)). Smaller moves leave touchX and touchY unchanged, so they add up
		// until the slop is passed.
		final float dx = Math.abs(x - this.touchX);
		final float dy = Math.abs(y - this.touchY);
		if (dx >= TOUCH_SLOP || dy >= TOUCH_SLOP) {
			this.path.quadTo(this.touchX, this.touchY, (x + this.touchX) / 2.0f,
					(y + this.touchY) / 2.0f);
			this.touchX = x;
			this.touchY = y;
		}
	}

	/** Close out the user's freehand stroke and commit it to the overlay bitmap. */
	private void finishStroke() {
		// The line closes the gap from the last midpoint to the finger's final point.
		this.path.lineTo(this.touchX, this.touchY);
		if (this.overlayCanvas != null) {
			// Committing into overlayCanvas keeps the stroke in overlayBitmap. Resetting the path
			// stops onDraw from drawing it a second time.
			this.overlayCanvas.drawPath(this.path, this.strokePaint);
		}
		this.path.reset();
	}

	public boolean handleTouch(final MotionEvent motionEvent) {
		final float x = motionEvent.getX();
		// statusBarHeight is subtracted from y before any comparison with the rects.
		final float y = motionEvent.getY() - this.activity.statusBarHeight;
		// Freehand drawing over a captured image; otherwise drag the selection rect.
		if (this.activity.captureEnabled != 0
				&& this.activity.currentBitmap != null) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.startStroke(x, y);
					this.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					this.extendStroke(x, y);
					this.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					this.finishStroke();
					this.invalidate();
					break;
			}
			return true;
		}
		// With capture on but no image yet, touches are declined.
		if (this.activity.captureEnabled != 0) {
			return false;
		}
		int dragHandle;
		switch (motionEvent.getAction()) {
			// Each corner zone spans from 8 pixels outside to 80 pixels inside that corner. Zones
			// are checked in order 1 to 4, so on a small rect an overlap goes to the earlier
			// handle. Example: selection left 304, top 700; a touch at (350,720) lies in 296 to
			// 384 and 692 to 780, so handle 1.
			case MotionEvent.ACTION_DOWN:
				this.dragHandle = 0;
				if (x >= this.selectionRect.left - 8
						&& x <= this.selectionRect.left + 80
						&& y >= this.selectionRect.top - 8
						&& y <= this.selectionRect.top + 80) {
					this.dragHandle = 1;
				} else if (x >= this.selectionRect.right - 80
						&& x <= this.selectionRect.right + 8
						&& y >= this.selectionRect.top - 8
						&& y <= this.selectionRect.top + 80) {
					this.dragHandle = 2;
				} else if (x >= this.selectionRect.left - 8
						&& x <= this.selectionRect.left + 80
						&& y >= this.selectionRect.bottom - 80
						&& y <= this.selectionRect.bottom + 8) {
					this.dragHandle = 3;
				} else if (x >= this.selectionRect.right - 80
						&& x <= this.selectionRect.right + 8
						&& y >= this.selectionRect.bottom - 80
						&& y <= this.selectionRect.bottom + 8) {
					this.dragHandle = 4;
				} else if (x >= this.selectionRect.left + 10
						&& x <= this.selectionRect.right - 10
						&& y >= this.selectionRect.top + 10
						&& y <= this.selectionRect.bottom - 10) {
					this.dragHandle = 5;
					this.cropWidth = this.selectionRect.right
							- this.selectionRect.left + 1;
					this.cropHeight = this.selectionRect.bottom
							- this.selectionRect.top + 1;
				}
				if (this.dragHandle > 0) {
					this.touchX = x;
					this.touchY = y;
					this.invalidate();
				}
				// A press outside every zone is declined, so the rect is not dragged.
				if (this.dragHandle == 0) {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				dragHandle = this.dragHandle;
				if (dragHandle == 1) {
					// Compound assignment narrows the float sum back to int, dropping fractions.
					// touchX is still set to the exact x, so those fractions are never applied.
					this.selectionRect.left += x - this.touchX;
					this.selectionRect.top += y - this.touchY;
					if (this.selectionRect.left < this.cropRect.left) {
						this.selectionRect.left = this.cropRect.left;
					}
					// Corner drags keep the rect at least 180 wide and 160 tall. Example: with
					// right at 775, dragging left to 700 clamps it to 595.
					if (this.selectionRect.left > this.selectionRect.right - 180) {
						this.selectionRect.left = this.selectionRect.right - 180;
					}
					if (this.selectionRect.top < this.cropRect.top) {
						this.selectionRect.top = this.cropRect.top;
					}
					if (this.selectionRect.top > this.selectionRect.bottom - 160) {
						this.selectionRect.top = this.selectionRect.bottom - 160;
					}
				} else if (dragHandle == 2) {
					this.selectionRect.right += x - this.touchX;
					this.selectionRect.top += y - this.touchY;
					if (this.selectionRect.right > this.cropRect.right) {
						this.selectionRect.right = this.cropRect.right;
					}
					if (this.selectionRect.right < this.selectionRect.left + 180) {
						this.selectionRect.right = this.selectionRect.left + 180;
					}
					if (this.selectionRect.top < this.cropRect.top) {
						this.selectionRect.top = this.cropRect.top;
					}
					if (this.selectionRect.top > this.selectionRect.bottom - 160) {
						this.selectionRect.top = this.selectionRect.bottom - 160;
					}
				} else if (dragHandle == 3) {
					this.selectionRect.left += x - this.touchX;
					this.selectionRect.bottom += y - this.touchY;
					if (this.selectionRect.left < this.cropRect.left) {
						this.selectionRect.left = this.cropRect.left;
					}
					if (this.selectionRect.left > this.selectionRect.right - 180) {
						this.selectionRect.left = this.selectionRect.right - 180;
					}
					if (this.selectionRect.bottom > this.cropRect.bottom) {
						this.selectionRect.bottom = this.cropRect.bottom;
					}
					if (this.selectionRect.bottom < this.selectionRect.top + 160) {
						this.selectionRect.bottom = this.selectionRect.top + 160;
					}
				} else if (dragHandle == 4) {
					this.selectionRect.right += x - this.touchX;
					this.selectionRect.bottom += y - this.touchY;
					if (this.selectionRect.right > this.cropRect.right) {
						this.selectionRect.right = this.cropRect.right;
					}
					if (this.selectionRect.right < this.selectionRect.left + 180) {
						this.selectionRect.right = this.selectionRect.left + 180;
					}
					if (this.selectionRect.bottom > this.cropRect.bottom) {
						this.selectionRect.bottom = this.cropRect.bottom;
					}
					if (this.selectionRect.bottom < this.selectionRect.top + 160) {
						this.selectionRect.bottom = this.selectionRect.top + 160;
					}
				} else if (dragHandle == 5) {
					// A whole-rect move is not clamped during the drag. The ACTION_UP clamps below
					// pull it back inside cropRect.
					this.selectionRect.left += x - this.touchX;
					this.selectionRect.top += y - this.touchY;
					this.selectionRect.right = this.selectionRect.left
							+ this.cropWidth - 1;
					this.selectionRect.bottom = this.selectionRect.top
							+ this.cropHeight - 1;
				}
				this.touchX = x;
				this.touchY = y;
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Left and top are clamped before right and bottom, so the minimum-size rules are
				// enforced from the left and top edges.
				if (this.selectionRect.left < this.cropRect.left) {
					this.selectionRect.left = this.cropRect.left;
				}
				if (this.selectionRect.left > this.selectionRect.right - 180) {
					this.selectionRect.left = this.selectionRect.right - 180;
				}
				if (this.selectionRect.top < this.cropRect.top) {
					this.selectionRect.top = this.cropRect.top;
				}
				if (this.selectionRect.top > this.selectionRect.bottom - 160) {
					this.selectionRect.top = this.selectionRect.bottom - 160;
				}
				if (this.selectionRect.right > this.cropRect.right) {
					this.selectionRect.right = this.cropRect.right;
				}
				if (this.selectionRect.right < this.selectionRect.left + 180) {
					this.selectionRect.right = this.selectionRect.left + 180;
				}
				if (this.selectionRect.bottom > this.cropRect.bottom) {
					this.selectionRect.bottom = this.cropRect.bottom;
				}
				if (this.selectionRect.bottom < this.selectionRect.top + 160) {
					this.selectionRect.bottom = this.selectionRect.top + 160;
				}
				this.invalidate();
				// Returns false if no drag was active. Otherwise the handle is cleared so the
				// normal artwork is drawn again.
				if (this.dragHandle == 0) {
					return false;
				}
				this.dragHandle = 0;
				break;
		}
		return true;
	}

	public void redraw() {
		// Schedules onDraw on the UI thread instead of drawing right away.
		this.invalidate();
	}

	private void drawPlaceholder(Canvas canvas) {
	}
}
