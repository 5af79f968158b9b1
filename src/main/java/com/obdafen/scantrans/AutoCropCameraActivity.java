/*
 * Runs a document camera screen. onCreate wires the buttons and overlay, and onResume opens the
 * camera either directly or through surfaceCreated once the surface exists. initCamera starts the
 * preview and a message loop that calls periodicCheck every second. Each preview frame goes
 * through onPreviewData, which runs corner detection and stores the corners under a lock on
 * detectedCorners; the overlay drawing and cropPage both read them there. A shutter press runs
 * capture, and the JPEG callback decodes, rotates, crops and saves the page, which stays on screen
 * until the next press.
 */
package com.obdafen.scantrans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdafen.R;
import com.obdafen.R2;
import com.obdafen.capture.CameraController;
import com.obdafen.eris.HSPrep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Document camera. Shows the preview under a {@link CropOverlayView}, takes one page per shutter
 * press and crops it to the detected document (native ObdafenIPP library) or else to the frame
 * the user dragged; each page is saved as a JPEG next to "extra_image_path". Done opens the pages
 * in {@link CaptureImageShowActivity} and returns the kept paths as "extra_save_image_path".
 */
public class AutoCropCameraActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * These two keys are the contract with the caller: the input base path, and the result key,
	 * whose value is a single String or a String list depending on the intent action (see
	 * onActivityResult).
	 */
	public static final String EXTRA_IMAGE_PATH = "extra_image_path";
	public static final String EXTRA_SAVE_IMAGE_PATH = "extra_save_image_path";
	/**
	 * The same key is used both to pass the page list to CaptureImageShowActivity and to read the
	 * kept list back from it.
	 */
	private static final String EXTRA_SHOW_IMAGE_PATH = "extra_show_image_path";
	private static final int REQUEST_SHOW_IMAGES = 1;
	/**
	 * periodicCheck re-posts itself at this interval, so a stalled focus pass is noticed between
	 * FOCUS_STALL_MS and FOCUS_STALL_MS plus one interval after the last report.
	 */
	private static final long CHECK_INTERVAL_MS = 1000L;
	private static final long FOCUS_STALL_MS = 3000L;

	/** captureFlags bit: document corners are detected on the preview. */
	public static final int FLAG_DETECT_D = 1;
	/** flashFlags bit: the torch is on. */
	public static final int FLAG_FLASH = 1;

	// State read and written by CropOverlayView and CameraMessageHandler.
	public Bitmap currentBitmap;
	/** Non-zero while a taken page is shown instead of the live preview. */
	public int captureEnabled;
	/** One of CropOverlayView.STAGE_1..STAGE_5. */
	public int captureStep = CropOverlayView.STAGE_1;
	public int displayMode;
	/** Non-zero when the user's crop frame is in use. */
	public int volatileB = 1;
	public int captureFlags;
	public int flashFlags;
	/**
	 * Starts at -1 so the first handleOrientation call always sees a change and stores a real
	 * value.
	 */
	public int rotationDeg = -1;
	public int dictSize;
	public int statusBarHeight;
	public boolean statusBarMeasured;
	/**
	 * True only between a successful initCamera and onPause; capture does nothing while it is
	 * false.
	 */
	public boolean cameraReady;
	public int errorCounter;
	public final Point screenSize = new Point();
	public final Rect rectGuide = new Rect();
	public final Rect rectMid5 = new Rect();
	public final Rect rectDetect = new Rect();
	public View introLayout;

	private CropOverlayView overlayView;
	private ImageView capturedImageView;
	private SurfaceView surfaceView;
	/**
	 * Remembers whether the surface survived a pause, because surfaceCreated will not fire again
	 * for a surface that still exists.
	 */
	private boolean hasSurface;
	private CameraMessageHandler cameraHandler;
	private String imagePath;
	/**
	 * Paths of the pages saved in this session, in capture order; its size also numbers the next
	 * page file.
	 */
	private final ArrayList<String> savedPaths = new ArrayList<String>();

	// Last preview frame, used when the still picture brings no image.
	private byte[] lastFrame;
	private int lastFrameWidth;
	private int lastFrameHeight;

	// Document corners found on the last frame, in preview coordinates (x0,y0 .. x3,y3).
	private final int[] detectedCorners = new int[8];
	/**
	 * Written and read only together with detectedCorners inside its lock, so a reader never sees
	 * a flag that disagrees with a half-copied set of corners.
	 */
	private boolean cornersFound;
	/**
	 * Cleared on the first UnsatisfiedLinkError, after which neither detection nor the perspective
	 * crop is attempted again.
	 */
	private boolean nativeAvailable = true;

	/**
	 * The -1 start values make the first updateCameraParams call pass its unchanged-centre check.
	 */
	private int focusX = -1;
	private int focusY = -1;
	/**
	 * Blocks a second shutter press until the picture callback has run.
	 */
	private boolean capturing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

		imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		CameraController.init(getApplication());

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		introLayout = findViewById(R.id.intro_lay);
		capturedImageView = (ImageView) findViewById(R.id.imgView);
		// The overlay is added at full size over the preview, so its width and height are the
		// coordinate space for the crop frame and the mapped corners.
		overlayView = new CropOverlayView(this);
		((ViewGroup) findViewById(R.id.priviewLayout)).addView(overlayView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		findViewById(R.id.shutter_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// captureEnabled makes the same button act as "next page" while a taken page is
				// shown.
				if (captureEnabled != 0) {
					// A page is on screen: go back to the preview for the next one.
					resumePreview();
				} else {
					capture();
				}
			}
		});
		findViewById(R.id.flash_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips only the flash bit and passes the controller 0 or 1.
				flashFlags ^= FLAG_FLASH;
				CameraController.getInstance().setFlashMode(flashFlags & FLAG_FLASH);
			}
		});
		findViewById(R.id.rcgnarea_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting selectionRect.right to 0 marks the frame as unset, so
				// drawDetectionOverlay recomputes it from cropRect on the next draw.
				volatileB = volatileB == 0 ? 1 : 0;
				overlayView.selectionRect.right = 0;
				refreshOverlay();
			}
		});
		findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSavedPages();
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// restart is 0 here because no handler exists yet to restart anything.
		handleOrientation(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		// A surface that survived the pause will not call surfaceCreated again, so the camera is
		// opened here; otherwise the callback opens it.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// Dropping the handler stops the one-second loop, because periodicCheck returns early when
		// cameraHandler is null.
		if (cameraHandler != null) {
			cameraHandler.clearPendingMessages();
			cameraHandler.removeCallbacksAndMessages(null);
			cameraHandler = null;
		}
		CameraController controller = CameraController.getInstance();
		if (controller != null) {
			controller.closeDriver();
		}
		cameraReady = false;
		// The callback was only registered in onResume when no surface existed, so it is removed
		// only in that case.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (cameraHandler != null) {
			// Before initCamera there is no handler, and the change is simply ignored.
			cameraHandler.sendEmptyMessage(R2.Id.surface_change);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder holder) {
		CameraController controller = CameraController.getInstance();
		try {
			// Re-reads the rotation so the driver opens with the display's current rotation.
			handleOrientation(0);
			controller.openDriver(holder, rotationDeg);
			controller.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			Toast.makeText(this, "Camera error", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		cameraReady = true;
		// onPause always drops the handler, so each resume builds a new one.
		if (cameraHandler == null) {
			cameraHandler = new CameraMessageHandler(this, "preview");
		}
		// restart_preview starts the preview cycle; chkMessage starts the periodic check that
		// keeps re-posting itself.
		cameraHandler.sendEmptyMessage(R2.Id.restart_preview);
		cameraHandler.sendEmptyMessageDelayed(R2.Id.chkMessage, CHECK_INTERVAL_MS);
	}

	/**
	 * Called on the preview thread with one NV21 frame.
	 */
	public void onPreviewData(byte[] data, int width, int height) {
		lastFrame = data;
		lastFrameWidth = width;
		lastFrameHeight = height;
		// After the library fails once, frames are only stored for the capture fallback.
		if (nativeAvailable && data != null) {
			try {
				// Fresh arrays per frame mean the native call never writes into detectedCorners
				// outside the lock.
				int[] corners = new int[8];
				float[] confidence = new float[1];
				int found = HSPrep.PreviewPerspectiveDetect(data, width, height, rotationDeg, 0, corners, confidence);
				synchronized (detectedCorners) {
					// When nothing is found the old corner values stay in the array, but the
					// cleared flag keeps every reader from using them.
					cornersFound = found > 0;
					if (cornersFound) {
						System.arraycopy(corners, 0, detectedCorners, 0, 8);
					}
				}
				// Set on every call that returns, so the flag says detection ran, not that a
				// document was found.
				captureFlags |= FLAG_DETECT_D;
			} catch (UnsatisfiedLinkError e) {
				// Without the native library only the user's crop frame is available.
				nativeAvailable = false;
				captureFlags &= ~FLAG_DETECT_D;
			}
		}
		// A local copy is taken because onPause can null the field on the UI thread between the
		// check and the send.
		CameraMessageHandler handler = cameraHandler;
		if (handler != null) {
			handler.sendEmptyMessage(R2.Id.preview_raw);
		}
	}

	public void refreshOverlay() {
		if (overlayView != null) {
			// postInvalidate rather than invalidate, because this is also reached from the preview
			// thread.
			overlayView.postInvalidate();
		}
	}

	/**
	 * Reads the display rotation into rotationDeg (camera degrees: the natural portrait position
	 * gives 90) and the screen size. With restart non-zero a change restarts the preview so the
	 * camera follows the new rotation.
	 */
	public void handleOrientation(int restart) {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees;
		// Example: a phone upright in portrait reports ROTATION_0 and takes the default 90; turned
		// to ROTATION_90 it gives 0.
		switch (rotation) {
			case Surface.ROTATION_90:
				degrees = 0;
				break;
			case Surface.ROTATION_180:
				degrees = 270;
				break;
			case Surface.ROTATION_270:
				degrees = 180;
				break;
			default:
				degrees = 90;
				break;
		}
		// The screen size is refreshed on every call, even when the rotation did not change.
		screenSize.x = getResources().getDisplayMetrics().widthPixels;
		screenSize.y = getResources().getDisplayMetrics().heightPixels;
		if (degrees != rotationDeg) {
			rotationDeg = degrees;
			if (overlayView != null) {
				// Clearing the frame makes the overlay recompute it for the new layout.
				overlayView.selectionRect.right = 0;
			}
			// Only periodicCheck passes 1; the calls from onCreate, initCamera and
			// restoreOrientation only record the value.
			if (restart != 0 && cameraHandler != null) {
				cameraHandler.sendEmptyMessage(R2.Id.restart_preview);
			}
		}
	}

	/**
	 * After the surface changed, applies the current rotation to the preview again.
	 */
	public void restoreOrientation() {
		handleOrientation(0);
		// The rotation is pushed to the controller even when unchanged, because the surface itself
		// changed.
		CameraController.getInstance().setRotation(rotationDeg);
		refreshOverlay();
	}

	/**
	 * Runs every CHECK_INTERVAL_MS while the preview is on: follows rotation changes and restarts
	 * a focus pass that has not reported for FOCUS_STALL_MS.
	 */
	public void periodicCheck() {
		if (cameraHandler == null) {
			return;
		}
		// Rotation is polled here, and a change found while previewing restarts the preview.
		handleOrientation(1);
		CameraController controller = CameraController.getInstance();
		// Recovery is only asked for while the live preview is showing; for example, a last focus
		// report 3500 ms old is past the 3000 ms limit and sends recover_focus.
		if (captureEnabled == 0 && controller.isPreviewing()
				&& System.currentTimeMillis() - controller.getLastFocusTime() > FOCUS_STALL_MS) {
			cameraHandler.sendEmptyMessage(R2.Id.recover_focus);
		}
		// Re-posts itself; the loop stops only when onPause clears the handler's messages.
		cameraHandler.sendEmptyMessageDelayed(R2.Id.chkMessage, CHECK_INTERVAL_MS);
	}

	public void measureStatusBar() {
		View decor = getWindow().getDecorView();
		// Before the first layout the decor has zero height and the visible frame is meaningless,
		// so statusBarMeasured stays false and the caller can try again later.
		if (decor.getHeight() == 0) {
			return;
		}
		Rect frame = new Rect();
		decor.getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		statusBarMeasured = true;
	}

	/**
	 * Focuses on the centre of the guide area when it moves.
	 */
	public void updateCameraParams(int centerX, int centerY) {
		// An unchanged centre is skipped so focus is not sent again on every redraw.
		if (centerX == focusX && centerY == focusY) {
			return;
		}
		focusX = centerX;
		focusY = centerY;
		CameraController controller = CameraController.getInstance();
		if (controller != null && overlayView != null) {
			// The overlay size goes along so the controller can place the view-space centre.
			controller.setFocusCenter(centerX, centerY, overlayView.getWidth(), overlayView.getHeight());
		}
	}

	/**
	 * Draws a nine-patch (or plain) drawable resource stretched to width x height.
	 */
	public Bitmap createNinePatchBitmap(int resId, int width, int height) {
		Bitmap source = BitmapFactory.decodeResource(getResources(), resId);
		// At least 1x1 because createBitmap rejects zero sizes; a resource that cannot be decoded
		// yields this blank bitmap.
		Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		if (source == null) {
			return result;
		}
		byte[] chunk = source.getNinePatchChunk();
		Drawable drawable;
		// Only a bitmap that carries a valid nine-patch chunk is stretched by its patches; any
		// other bitmap is scaled whole.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			drawable = new NinePatchDrawable(getResources(), source, chunk, new Rect(), null);
		} else {
			drawable = new BitmapDrawable(getResources(), source);
		}
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(result));
		return result;
	}

	/**
	 * Live-preview layer of the overlay: the detected document outline, else the user's crop
	 * frame.
	 */
	public void drawDetectionOverlay(Canvas canvas, Paint paint) {
		// The caller's paint is shared, so its colour, style and width are saved here and restored
		// at the end.
		int color = paint.getColor();
		Paint.Style style = paint.getStyle();
		float strokeWidth = paint.getStrokeWidth();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		int[] corners = null;
		synchronized (detectedCorners) {
			// The frame size check ensures at least one preview frame has arrived to map the
			// corners against.
			if (cornersFound && lastFrameWidth > 0 && lastFrameHeight > 0) {
				// The corners are cloned under the lock and drawn outside it, so the preview
				// thread is not held up by drawing.
				corners = detectedCorners.clone();
			}
		}
		if (corners != null) {
			paint.setColor(0xa000a2e8);
			float[] pts = new float[8];
			for (int i = 0; i < 4; i++) {
				Point p = previewToView(corners[i * 2], corners[i * 2 + 1]);
				pts[i * 2] = p.x;
				pts[i * 2 + 1] = p.y;
			}
			// The edges join the corners 0-1-2-3 and close back to 0 through the modulo.
			for (int i = 0; i < 4; i++) {
				int j = (i + 1) % 4;
				canvas.drawLine(pts[i * 2], pts[i * 2 + 1], pts[j * 2], pts[j * 2 + 1], paint);
			}
		} else if (volatileB != 0) {
			Rect selection = overlayView.selectionRect;
			// The frame is computed lazily, once the overlay has laid out cropRect.
			if (selection.right == 0 && overlayView.cropRect.right > 0) {
				overlayView.computeSelectionRect();
			}
			if (selection.right > 0) {
				paint.setColor(0xa0f0f0f0);
				canvas.drawRect(selection, paint);
			}
		}
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Shows or hides the taken page over the preview; returns the page shown, or null.
	 */
	public Bitmap showCapturedImage(boolean show) {
		if (capturedImageView == null) {
			return null;
		}
		// A recycled bitmap is never put in the view; the view is cleared instead.
		if (show && currentBitmap != null && !currentBitmap.isRecycled()) {
			capturedImageView.setImageBitmap(currentBitmap);
			capturedImageView.setVisibility(View.VISIBLE);
			return currentBitmap;
		}
		capturedImageView.setImageDrawable(null);
		capturedImageView.setVisibility(View.GONE);
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The overlay sees touches first, for example a drag of the crop frame; only unhandled
		// events reach the activity.
		if (overlayView != null && overlayView.handleTouch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Volume keys zoom the preview one step.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CameraController controller = CameraController.getInstance();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && controller != null) {
			controller.zoom(1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && controller != null) {
			controller.zoom(-1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as backing out of the review, leaves this screen open with its
		// pages kept.
		if (requestCode != REQUEST_SHOW_IMAGES || resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<String> kept = data.getStringArrayListExtra(EXTRA_SHOW_IMAGE_PATH);
		// The kept list replaces the session list, so pages removed in the review drop out of the
		// result.
		savedPaths.clear();
		if (kept != null) {
			savedPaths.addAll(kept);
		}
		Intent result = new Intent();
		// The intent action decides whether the result is one path or the whole list.
		if (com.ixriren.bizbox.next.tab.action.IntentActions.DOC_PHOTO.equals(getIntent().getAction())) {
			// The board's photo callers (DOC_PHOTO) read one path back.
			result.putExtra(EXTRA_SAVE_IMAGE_PATH, savedPaths.isEmpty() ? null : savedPaths.get(0));
		} else {
			result.putStringArrayListExtra(EXTRA_SAVE_IMAGE_PATH, savedPaths);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Takes one page; the JPEG callback crops and saves it.
	 */
	private void capture() {
		CameraController controller = CameraController.getInstance();
		// Presses are ignored while a picture is pending or the camera is not previewing.
		if (capturing || !cameraReady || controller == null || !controller.isPreviewing()) {
			return;
		}
		capturing = true;
		captureStep = CropOverlayView.STAGE_5;
		refreshOverlay();
		if (cameraHandler != null) {
			// Pending preview messages are dropped so that no preview work interleaves with the
			// still capture.
			cameraHandler.clearPendingMessages();
		}
		controller.takePicture(new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				onPageTaken(data);
			}
		});
	}

	private void onPageTaken(byte[] jpeg) {
		// Reset first so every exit path below allows the next shutter press.
		capturing = false;
		Bitmap picture = null;
		if (jpeg != null && jpeg.length > 0) {
			picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		}
		// Falls back to the last preview frame when the still picture brings nothing decodable.
		if (picture == null && lastFrame != null) {
			picture = nv21ToBitmap(lastFrame, lastFrameWidth, lastFrameHeight);
		}
		if (picture == null) {
			captureStep = CropOverlayView.STAGE_1;
			Toast.makeText(this, "Capture failed", Toast.LENGTH_SHORT).show();
			resumePreview();
			return;
		}
		// The picture is turned by the same angle as the preview; at 90 degrees, for example, a
		// 4000x3000 JPEG becomes 3000x4000.
		if (rotationDeg != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotationDeg);
			Bitmap rotated = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
			// createBitmap can hand back its source unchanged, so the original is recycled only
			// when a new bitmap was made.
			if (rotated != picture) {
				picture.recycle();
				picture = rotated;
			}
		}
		// page is the picture itself when no crop applies.
		Bitmap page = cropPage(picture);
		String path = nextPagePath();
		// On failure the path is not added, so the page count is unchanged and the next attempt
		// reuses the same path.
		if (!savePage(page, path)) {
			captureStep = CropOverlayView.STAGE_1;
			Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
			resumePreview();
			return;
		}
		savedPaths.add(path);
		currentBitmap = page;
		captureEnabled = 1;
		captureStep = CropOverlayView.STAGE_2;
		showCapturedImage(true);
		refreshOverlay();
	}

	/**
	 * Crops the picture (already turned to screen orientation) to the detected document, or to
	 * the user's frame scaled from the overlay to the picture.
	 */
	private Bitmap cropPage(Bitmap picture) {
		int[] corners = null;
		synchronized (detectedCorners) {
			// nativeAvailable is checked again so that a perspective transform that failed earlier
			// is not retried.
			if (cornersFound && nativeAvailable) {
				corners = detectedCorners.clone();
			}
		}
		if (corners != null) {
			// Corners go from preview to overlay coordinates and then to picture pixels; for
			// example, overlay x 540 of 1080 on a 3000-wide picture becomes 1500.
			int[] scaled = new int[8];
			for (int i = 0; i < 4; i++) {
				Point p = previewToView(corners[i * 2], corners[i * 2 + 1]);
				scaled[i * 2] = p.x * picture.getWidth() / Math.max(1, overlayView.getWidth());
				scaled[i * 2 + 1] = p.y * picture.getHeight() / Math.max(1, overlayView.getHeight());
			}
			try {
				// A null result falls through to the user's frame below.
				Bitmap out = HSPrep.PerspectiveTransform(picture, scaled, 0);
				if (out != null) {
					return out;
				}
			} catch (UnsatisfiedLinkError e) {
				nativeAvailable = false;
			}
		}
		Rect selection = overlayView.selectionRect;
		int viewWidth = overlayView.getWidth();
		int viewHeight = overlayView.getHeight();
		// The whole picture is kept when the frame is off, empty, or the overlay is not laid out
		// yet.
		if (volatileB == 0 || selection.right <= selection.left || selection.bottom <= selection.top
				|| viewWidth <= 0 || viewHeight <= 0) {
			return picture;
		}
		// Scaled and then clamped so that left and top stay inside the picture and right and
		// bottom lie at least one pixel past them, so createBitmap always gets a size of at least
		// 1; for example, a frame from 100 to 980 on a 1080-wide overlay with a 3000-wide picture
		// gives 277 to 2722.
		int left = clamp(selection.left * picture.getWidth() / viewWidth, 0, picture.getWidth() - 1);
		int top = clamp(selection.top * picture.getHeight() / viewHeight, 0, picture.getHeight() - 1);
		int right = clamp(selection.right * picture.getWidth() / viewWidth, left + 1, picture.getWidth());
		int bottom = clamp(selection.bottom * picture.getHeight() / viewHeight, top + 1, picture.getHeight());
		return Bitmap.createBitmap(picture, left, top, right - left, bottom - top);
	}

	/**
	 * Maps a preview point to overlay coordinates, turning it with the display when the preview
	 * is shown rotated.
	 */
	private Point previewToView(int x, int y) {
		int viewWidth = overlayView.getWidth();
		int viewHeight = overlayView.getHeight();
		// At 90 degrees the landscape frame is shown turned to portrait, so the preview y maps
		// mirrored onto the view x and the preview x onto the view y; for example, (960, 0) in a
		// 1920x1080 frame on a 1080x1920 view maps to (1080, 960).
		if (rotationDeg == 90) {
			return new Point((lastFrameHeight - y) * viewWidth / Math.max(1, lastFrameHeight),
					x * viewHeight / Math.max(1, lastFrameWidth));
		}
		if (rotationDeg == 270) {
			return new Point(y * viewWidth / Math.max(1, lastFrameHeight),
					(lastFrameWidth - x) * viewHeight / Math.max(1, lastFrameWidth));
		}
		if (rotationDeg == 180) {
			return new Point((lastFrameWidth - x) * viewWidth / Math.max(1, lastFrameWidth),
					(lastFrameHeight - y) * viewHeight / Math.max(1, lastFrameHeight));
		}
		// At 0 degrees this is plain scaling; each Math.max(1, ...) keeps the division valid
		// before any frame has arrived.
		return new Point(x * viewWidth / Math.max(1, lastFrameWidth), y * viewHeight / Math.max(1, lastFrameHeight));
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * The first page goes to extra_image_path; later pages get _2, _3 ... before the extension.
	 * Without a path, pages go to the app's cache folder.
	 */
	private String nextPagePath() {
		String base = imagePath;
		if (base == null || base.length() == 0) {
			// The name is built on each call, so without a path each page starts from a new
			// timestamp and the suffix below is added to that name.
			base = new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
		}
		int index = savedPaths.size() + 1;
		if (index == 1) {
			return base;
		}
		// Example: the third page of "/sd/scan/page.jpg" becomes "/sd/scan/page_3.jpg"; comparing
		// the dot with the last separator makes "/a.b/page" become "/a.b/page_3".
		int dot = base.lastIndexOf('.');
		int slash = base.lastIndexOf(File.separatorChar);
		if (dot > slash) {
			return base.substring(0, dot) + "_" + index + base.substring(dot);
		}
		return base + "_" + index;
	}

	private boolean savePage(Bitmap page, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		// If the folder cannot be made, opening the stream throws FileNotFoundException, which the
		// catch reports as a failed save.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The compress result is returned, so a failed encode also counts as a failed save.
			return page.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Back from a shown page to the live preview.
	 */
	private void resumePreview() {
		// The page state is cleared before the preview restarts, so the shutter acts as a shutter
		// again.
		captureEnabled = 0;
		captureStep = CropOverlayView.STAGE_1;
		currentBitmap = null;
		showCapturedImage(false);
		CameraController controller = CameraController.getInstance();
		// The preview is restarted only while the camera is still open, which is not the case
		// after onPause.
		if (controller != null && controller.isOpen()) {
			controller.startPreview();
			if (cameraHandler != null) {
				cameraHandler.sendEmptyMessage(R2.Id.restart_preview);
			}
		}
		refreshOverlay();
	}

	/**
	 * Opens the taken pages for review; with none, returns no result.
	 */
	private void showSavedPages() {
		// With no pages, this ends exactly like the cancel button.
		if (savedPaths.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent intent = new Intent(this, CaptureImageShowActivity.class);
		// The review gets a copy of the list and opens on the newest page.
		intent.putStringArrayListExtra(EXTRA_SHOW_IMAGE_PATH, new ArrayList<String>(savedPaths));
		intent.putExtra("extra_show_image_position", savedPaths.size() - 1);
		startActivityForResult(intent, REQUEST_SHOW_IMAGES);
	}

	/**
	 * NV21 preview bytes to an ARGB bitmap.
	 */
	private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
		// NV21 needs width*height luma bytes plus half as many interleaved chroma bytes; for
		// example, 640x480 needs 460800, and a shorter array gives null.
		if (width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
			return null;
		}
		int frameSize = width * height;
		int[] argb = new int[frameSize];
		for (int j = 0; j < height; j++) {
			// Each chroma row serves two luma rows, so row j reads chroma row j>>1.
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++) {
				int y = (0xff & nv21[j * width + i]) - 16;
				if (y < 0) {
					y = 0;
				}
				// One V,U pair, V first, covers two pixels; it is read on even columns and reused
				// on odd ones.
				if ((i & 1) == 0) {
					v = (0xff & nv21[uvp++]) - 128;
					u = (0xff & nv21[uvp++]) - 128;
				}
				int y1192 = 1192 * y;
				// Channels are held as 18-bit fixed-point values clamped to 0..262143, and the
				// shifts below move each channel's top 8 bits into its ARGB byte.
				int r = clamp(y1192 + 1634 * v, 0, 262143);
				int g = clamp(y1192 - 833 * v - 400 * u, 0, 262143);
				int b = clamp(y1192 + 2066 * u, 0, 262143);
				argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}
}
