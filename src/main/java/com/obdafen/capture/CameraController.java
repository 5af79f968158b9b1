/*
 * A process-wide singleton created by init and reached through getInstance. It expects openDriver,
 * then startPreview, then repeated requestPreviewFrame and requestAutoFocus calls, and finally
 * stopPreview and closeDriver. Both request methods arm a callback object whose handler is cleared
 * after it fires, so each request yields at most one message and callers must ask again for the
 * next. stopPreview clears both handlers, so results that arrive after the stop are dropped.
 */
package com.obdafen.capture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.obdafen.R2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the one camera of the scan screen: opens it on a surface, hands single preview frames and
 * auto-focus results to handlers, and applies rotation, flash and zoom through
 * {@link CameraConfigurator}.
 */
public final class CameraController {

	/** Delay before the next auto-focus request once one has finished. */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	/**
	 * Null until init runs; getInstance returns it as is.
	 */
	private static CameraController instance;

	private final CameraConfigurator configurator;
	private Camera camera;
	/**
	 * Set by startPreview and cleared by stopPreview and takePicture; every request method does
	 * nothing while it is false.
	 */
	private boolean previewing;
	private int rotation;
	/**
	 * Reset to 0 on each openDriver and kept between 0 and the configurator's maximum.
	 */
	private int zoom;
	/**
	 * Kept so closeDriver can send that handler its quit message.
	 */
	private Handler lastPreviewHandler;
	/**
	 * Set on open, on recoverAutoFocus and on every focus result.
	 */
	private long lastFocusTime;

	public final PreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;

	/**
	 * Must be called once before {@link #getInstance()}; later calls keep the first instance.
	 */
	public static void init(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to the caller's
			// screen.
			instance = new CameraController(context.getApplicationContext());
		}
	}

	public static CameraController getInstance() {
		return instance;
	}

	private CameraController(Context context) {
		configurator = new CameraConfigurator(context);
		previewCallback = new PreviewCallback();
		autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * Opens the camera and shows its preview on the holder. The display orientation is given in
	 * degrees, as {@link #setRotation(int)} takes it.
	 */
	public void openDriver(SurfaceHolder holder, int orientation) throws IOException {
		// With the camera already open, opening is skipped and only orientation, zoom and
		// configuration are re-applied.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null on devices without a back-facing camera.
			if (camera == null) {
				throw new IOException("camera cannot be opened");
			}
			camera.setPreviewDisplay(holder);
			configurator.readParameters(camera);
		}
		rotation = orientation;
		zoom = 0;
		lastFocusTime = System.currentTimeMillis();
		configurator.configure(camera, orientation);
	}

	public boolean isOpen() {
		return camera != null;
	}

	/**
	 * Stops the preview, releases the camera and ends the preview thread of the last frame
	 * request.
	 */
	public void closeDriver() {
		// The preview is stopped before release so the callbacks are detached first.
		stopPreview();
		if (camera != null) {
			camera.release();
			camera = null;
		}
		if (lastPreviewHandler != null) {
			lastPreviewHandler.sendEmptyMessage(R2.Id.quit);
			lastPreviewHandler = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The frame callback and focus are cancelled before stopping so neither fires against
			// a stopped preview.
			camera.setOneShotPreviewCallback(null);
			camera.cancelAutoFocus();
			camera.stopPreview();
			// Handlers are cleared so a frame or focus result that still arrives is dropped.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	public boolean isPreviewing() {
		return previewing;
	}

	/**
	 * The next preview frame goes to the handler as one message: what is the given message, obj
	 * the NV21 bytes, arg1 and arg2 the preview width and height. One request gives one frame.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			lastPreviewHandler = handler;
			previewCallback.setHandler(handler, message);
			// One-shot: the camera calls back for the next frame only, then detaches the callback.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Starts one auto-focus pass; when it ends the message is sent to the handler after
	 * AUTO_FOCUS_INTERVAL_MS, so a handler that asks again on it keeps the focus going.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			// Replaces any earlier handler, so only the latest request gets the result.
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// Focus may fail while the camera is busy; the next request tries again.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops a focus pass that may be stuck and starts a new one.
	 */
	public void recoverAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			camera.cancelAutoFocus();
			// Counts as a fresh start, so a stalled camera is not asked again at once.
			lastFocusTime = System.currentTimeMillis();
			requestAutoFocus(handler, message);
		}
	}

	/**
	 * Display orientation of the preview in degrees (0, 90, 180 or 270).
	 */
	public void setRotation(int degrees) {
		rotation = degrees;
		if (camera != null) {
			camera.setDisplayOrientation(degrees);
		}
	}

	public int getRotation() {
		return rotation;
	}

	/**
	 * 0 turns the flash off; any other value keeps it on as a torch.
	 */
	public void setFlashMode(int flash) {
		configurator.setFlash(camera, flash);
	}

	/**
	 * Moves the zoom by step levels, kept between 0 and the camera's maximum.
	 */
	public void zoom(int step) {
		if (camera == null) {
			return;
		}
		// Example: with a maximum of 30 and a current level of 28, step 5 gives 30 and step -40
		// gives 0.
		int next = Math.max(0, Math.min(configurator.getMaxZoom(), zoom + step));
		// No parameter change is sent when the clamped level equals the current one.
		if (next != zoom) {
			zoom = next;
			configurator.setZoom(camera, zoom);
		}
	}

	/**
	 * Focuses and meters on the area around (x, y) of a view of the given size, where the camera
	 * supports focus areas.
	 */
	public void setFocusCenter(int x, int y, int viewWidth, int viewHeight) {
		if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// Cameras that report no focus areas are left untouched.
		if (parameters.getMaxNumFocusAreas() <= 0) {
			return;
		}
		// Camera areas run from -1000 to 1000 on both axes.
		int cx = x * 2000 / viewWidth - 1000;
		// Example: x 540 in a 1080 px wide view gives 0, the centre; x 0 gives -1000.
		int cy = y * 2000 / viewHeight - 1000;
		// A 200 by 200 box around the point, clipped at the edges. Example: cy 979 gives top 879
		// and bottom 1000.
		Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
				Math.min(1000, cx + 100), Math.min(1000, cy + 100));
		List<Camera.Area> areas = new ArrayList<Camera.Area>();
		// 1000 is the largest weight Camera.Area accepts.
		areas.add(new Camera.Area(area, 1000));
		parameters.setFocusAreas(areas);
		// The same area is used for metering only where metering areas are supported.
		if (parameters.getMaxNumMeteringAreas() > 0) {
			parameters.setMeteringAreas(areas);
		}
		camera.setParameters(parameters);
	}

	/**
	 * Takes a still picture; the JPEG bytes go to the callback.
	 */
	public void takePicture(Camera.PictureCallback jpegCallback) {
		// Ignored unless previewing, so a second call before startPreview runs again does nothing.
		if (camera != null && previewing) {
			camera.takePicture(null, null, jpegCallback);
			// The camera stops its preview for a still picture.
			previewing = false;
		}
	}

	/**
	 * Time of the last auto-focus result (or of opening the camera), in milliseconds.
	 */
	public long getLastFocusTime() {
		return lastFocusTime;
	}

	public Point getPreviewSize() {
		return configurator.getPreviewSize();
	}

	/**
	 * Hands each requested preview frame to the handler set for it.
	 */
	public final class PreviewCallback implements Camera.PreviewCallback {
		/** Frames delivered since the scan handler was created. */
		public int frameCount;
		/**
		 * Null between requests; a frame that arrives then is ignored.
		 */
		private Handler previewHandler;
		private int previewMessage;

		void setHandler(Handler handler, int message) {
			previewHandler = handler;
			previewMessage = message;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler handler = previewHandler;
			if (handler == null) {
				return;
			}
			// The size comes from the camera when one is passed, otherwise from the configurator's
			// preview size.
			Camera.Size size = camera != null ? camera.getParameters().getPreviewSize() : null;
			int width = size != null ? size.width : configurator.getPreviewSize().x;
			int height = size != null ? size.height : configurator.getPreviewSize().y;
			// The frame bytes go as they are in obj.
			Message message = handler.obtainMessage(previewMessage, width, height, data);
			message.sendToTarget();
			// Cleared after one frame so each request gives one message.
			previewHandler = null;
			frameCount++;
		}
	}

	private final class AutoFocusCallback implements Camera.AutoFocusCallback {
		private Handler focusHandler;
		private int focusMessage;

		void setHandler(Handler handler, int message) {
			focusHandler = handler;
			focusMessage = message;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Recorded even when no handler is set.
			lastFocusTime = System.currentTimeMillis();
			if (focusHandler != null) {
				// arg1 is 1 on success and 0 on failure.
				Message message = focusHandler.obtainMessage(focusMessage, success ? 1 : 0, 0);
				focusHandler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
				// Cleared so the result of one pass is sent once.
				focusHandler = null;
			}
		}
	}
}
