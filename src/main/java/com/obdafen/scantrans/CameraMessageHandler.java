/*
 * Runs camera requests on the thread that creates it and moves preview frames to a second thread.
 * The constructor starts a PreviewThread and waits for that thread's FrameHandler to exist. It
 * then asks CameraController to deliver the next frame to that handler as a preview_raw message,
 * and FrameHandler hands each frame to activity.onPreviewData. This handler takes control
 * messages: auto-focus, restart, periodic checks, new frame requests and self-repeating zoom
 * steps. Most of them call back into the shared AutoCropCameraActivity.
 */
package com.obdafen.scantrans;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.obdafen.R2;
import com.obdafen.capture.CameraController;

import java.util.concurrent.CountDownLatch;

/**
 * Message pump for auto-focus, preview, restart and zoom requests. Starts a
 * dedicated thread whose handler receives preview frames off the UI thread.
 */
public final class CameraMessageHandler extends Handler {

    /**
     * Its handler is the target of every requestPreviewFrame call made here.
     */
    private PreviewThread previewThread;
    private AutoCropCameraActivity activity;

    /**
     * Thread that runs its own looper and hosts the {@link FrameHandler}
     * that camera frames are delivered to.
     */
    class PreviewThread extends Thread {
        /**
         * Counted down once by run() right after the handler is assigned, so getHandler callers
         * see a non-null handler unless they are interrupted.
         */
        private final CountDownLatch readyLatch;
        private Handler handler;

        PreviewThread(AutoCropCameraActivity activity, String threadName) {
            CameraMessageHandler.this.activity = activity;
            readyLatch = new CountDownLatch(1);
        }

        /**
         * Blocks until run() has created the handler. On interrupt it returns whatever is stored,
         * which can still be null.
         */
        Handler getHandler() {
            try {
                readyLatch.await();
            } catch (InterruptedException e) {
                // ignored; returns the handler as set so far
            }
            return handler;
        }

        @Override
        public void run() {
            // Looper.prepare must come before creating the Handler, because a Handler built on a
            // thread without a looper throws.
            Looper.prepare();
            handler = new FrameHandler(activity);
            readyLatch.countDown();
            Looper.loop();
        }
    }

    /**
     * Hands preview frames to AutoCropCameraActivity and quits its looper
     * when asked to.
     */
    class FrameHandler extends Handler {
        /**
         * Cleared by the quit message, so frames already queued behind it are dropped instead of
         * reaching the activity.
         */
        private boolean active = true;

        FrameHandler(AutoCropCameraActivity activity) {
            CameraMessageHandler.this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!active) {
                return;
            }
            if (msg.what == R2.Id.preview_raw) {
                // The buffer travels in msg.obj, and both int arguments are forwarded unchanged.
                activity.onPreviewData((byte[]) msg.obj, msg.arg1, msg.arg2);
            } else if (msg.what == R2.Id.quit) {
                active = false;
                // Stopping the looper lets Looper.loop in run() return, which ends the thread.
                Looper.myLooper().quit();
            }
        }
    }

    public CameraMessageHandler(AutoCropCameraActivity activity, String threadName) {
        this.activity = activity;
        // The thread must be started before getHandler is called, or the latch is never counted
        // down and getHandler blocks forever.
        previewThread = new PreviewThread(activity, threadName);
        previewThread.start();
        // The frame counter is reset before the first frame request so counting starts from this
        // handler's first frame.
        CameraController.getInstance().previewCallback.frameCount = 0;
        CameraController.getInstance().requestPreviewFrame(previewThread.getHandler(), R2.Id.preview_raw);
        this.activity.refreshOverlay();
    }

    @Override
    public void handleMessage(Message msg) {
        int pending = msg.what;
        if (msg.what == R2.Id.change_layput) {
            // ignored
        } else if (msg.what == R2.Id.auto_focus) {
            CameraController.getInstance().requestAutoFocus(this, R2.Id.auto_focus);
        } else if (msg.what == R2.Id.recover_focus) {
            CameraController.getInstance().recoverAutoFocus(this, R2.Id.auto_focus);
        } else if (msg.what == R2.Id.surface_change) {
            activity.restoreOrientation();
        } else if (msg.what == R2.Id.restart_preview || msg.what == R2.Id.restart_camera) {
            activity.handleOrientation(0);
            CameraController.getInstance().setRotation(activity.rotationDeg);
            CameraController.getInstance().requestPreviewFrame(previewThread.getHandler(), R2.Id.preview_raw);
            if ((activity.flashFlags & activity.FLAG_FLASH) != 0) {
                // Turn the flash back on after the restart.
                CameraController.getInstance().setFlashMode(1);
            }
            CameraController.getInstance().requestAutoFocus(this, R2.Id.auto_focus);
            activity.refreshOverlay();
        } else if (msg.what == R2.Id.chkMessage) {
            activity.periodicCheck();
            activity.refreshOverlay();
        } else if (msg.what == R2.Id.chk_chgScreen) {
            // ignored
        } else if (msg.what == R2.Id.preview_raw) {
            CameraController.getInstance().requestPreviewFrame(previewThread.getHandler(), R2.Id.preview_raw);
            activity.refreshOverlay();
        } else if (msg.what == R2.Id.next_raw) {
            CameraController.getInstance().requestPreviewFrame(previewThread.getHandler(), R2.Id.preview_raw);
        } else if (msg.what == R2.Id.zoom_in) {
            KeyEvent zoomIn = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, zoomIn);
            // Zoom steps re-post themselves every 100 ms, so zooming continues until a zoom_in
            // message is removed from this queue.
            sendEmptyMessageDelayed(R2.Id.zoom_in, 100L);
        } else if (msg.what == R2.Id.zoom_out) {
            KeyEvent zoomOut = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, zoomOut);
            sendEmptyMessageDelayed(R2.Id.zoom_out, 100L);
        }
    }

    /**
     * Only this handler's queue is touched. Frames already posted to the preview thread's handler
     * are not removed.
     */
    public void clearPendingMessages() {
        removeMessages(R2.Id.auto_focus);
        removeMessages(R2.Id.preview_raw);
        removeMessages(R2.Id.chkMessage);
    }

    public void requestPreview() {
        CameraController.getInstance().requestPreviewFrame(previewThread.getHandler(), R2.Id.preview_raw);
    }
}
