/*
 * Runs a new note through the document camera against a local gateway server, with native graphics
 * so that page files are really decoded and rotated. Robolectric does not chain activities, so the
 * test builds each screen from the intent the previous one started and passes each result back by
 * hand with receiveResult. The page file's decoded size is compared before and after a cancelled
 * turn, and the note's attachment must come out with its width and height swapped after a
 * confirmed turn. Before the server stops, the finally block waits for the note sync and for
 * pending work to finish.
 */
package com.obdafen.scantrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.note.NoteMainActivity;
import com.ixriren.bizbox.next.tab.note.NoteNewWriteActivity;
import com.ixriren.bizbox.next.tab.note.NoteTest;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity;
import com.ixriren.stub.server.GatewayServer;
import com.obdafen.R;
import com.obdafen.capture.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The document camera as a new note opens it: a page is taken (without the native detector,
 * uncropped), turned on the review screen (the ObdafenIPP stand-in) and handed back turned; a turn
 * that the review's cancel leaves is not written to the page.
 * Only this test reaches HSPrep: a JVM loads its library in one sandbox's class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocCameraTest {

    @Test
    public void aPageTurnedOnReviewIsHandedBackTurnedToTheNote() throws Exception {
        // The server is started outside the try, so the finally block only stops a server that was
        // actually started.
        GatewayServer server = AppTestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Clearing the static instance makes getInstance create a new controller, so the
            // camera read below is the one this screen opens.
            ReflectionHelpers.setStaticField(CameraController.class, "instance", null);
            // The camera permission is granted before the button is pressed, so the permission
            // screen has nothing to ask for.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            NoteMainActivity notes = NoteTest.openNotes(server);
            NoteNewWriteActivity write = NoteTest.openWrite(notes, NoteTest.listOf(notes));
            AppTestSupport.press(write, R.id.btn_doc_camera);
            // The permission screen has to be set up to run its check, and then it starts the
            // camera screen whose intent is awaited next.
            Robolectric.buildActivity(CheckPermissionActivity.class, AppTestSupport.waitForStart(CheckPermissionActivity.class)).setup();
            Intent intent = AppTestSupport.waitForStart(AutoCropCameraActivity.class);
            // The camera screen is built from a copy, so the started intent stays unchanged when
            // it is later used to route the camera's result to the note screen.
            AutoCropCameraActivity screen = Robolectric.buildActivity(AutoCropCameraActivity.class, new Intent(intent)).setup().get();

            // The preview surface comes up, the camera opens and hands one frame to the detector.
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
                    .extract((SurfaceView) screen.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
            // The callbacks are iterated over a copy, so a callback that registers or removes
            // callbacks does not disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            Camera camera = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The buffer is sized as an NV21 preview frame, width times height times 3/2. For
            // example, 640x480 gives 460800 bytes.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            // The shutter is pressed only after the screen has stored a frame, because the page is
            // taken from that frame.
            AppTestSupport.waitFor("the first frame", () -> ReflectionHelpers.getField(screen, "lastFrame") != null);

            AppTestSupport.press(screen, R.id.shutter_btn);
            // A non-zero captureEnabled is the screen's signal that the page has been taken.
            AppTestSupport.waitFor("the page", () -> screen.captureEnabled != 0);
            AppTestSupport.press(screen, R.id.tv_confirm);
            ShadowActivity.IntentForResult show = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CaptureImageShowActivity.class.getName(), show.intent.getComponent().getClassName());
            String page = show.intent.getStringArrayListExtra("extra_show_image_path").get(0);
            // The taken page's size is recorded as "WxH" so that it can be compared after the
            // cancelled review.
            String taken = bounds(page);
            // turned, then cancelled: the page stays as taken
            CaptureImageShowActivity cancelled = Robolectric.buildActivity(CaptureImageShowActivity.class, show.intent).setup().get();
            shownPage(cancelled);
            // The page is turned and then the left image cancels, so the turn must not reach the
            // file.
            AppTestSupport.press(cancelled, R.id.ivRotateRight);
            AppTestSupport.press(cancelled, R.id.iv_left_image);
            AppTestSupport.waitFor("the review to close", cancelled::isFinishing);
            shadowOf(screen).receiveResult(show.intent, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
            // After the cancel, the file on disk still decodes to the size it had when taken.
            assertEquals(taken, bounds(page));

            AppTestSupport.press(screen, R.id.tv_confirm);
            show = shadowOf(screen).getNextStartedActivityForResult();
            CaptureImageShowActivity review = Robolectric.buildActivity(CaptureImageShowActivity.class, show.intent).setup().get();
            // With only one page, the title reads "1/1".
            assertEquals("1/1", ((TextView) review.findViewById(R.id.tv_center_title)).getText().toString());
            Bitmap shown = shownPage(review);
            // A square page would look the same after a turn, so the page must be non-square for
            // the bounds check to show the rotation.
            assertTrue(shown.getWidth() != shown.getHeight());

            AppTestSupport.press(review, R.id.ivRotateRight);
            // The right-hand text confirms the turn, unlike the cancel used earlier.
            AppTestSupport.press(review, R.id.tv_right_text);
            AppTestSupport.waitFor("the review to close", review::isFinishing);
            shadowOf(screen).receiveResult(show.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
            shadowOf(write).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

            // the note holds the page, turned: w x h became h x w
            List<AttFileInfo> files = ReflectionHelpers.<NoteSendInfo>getField(write, "sendInfo").getAttatchFiles();
            assertEquals(1, files.size());
            // For example, a page shown at 1600x1200 must be attached as "1200x1600".
            assertEquals(shown.getHeight() + "x" + shown.getWidth(), bounds(files.get(0).getFilePath()));
        } finally {
            // The wait runs even when an assertion fails, so the server is never stopped while the
            // note sync is still using it.
            AppTestSupport.waitFor("the note sync", () -> !NoteReceiver.getInstance(RuntimeEnvironment.getApplication()).isRunning());
            AppTestSupport.settle();
            server.stop();
        }
    }

    /** The review's page once it shows and the screen's own load of the pages has ended. */
    private static Bitmap shownPage(CaptureImageShowActivity review) throws Exception {
        ViewGroup pager = review.findViewById(R.id.viewPager);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // The page is only returned once the pager's first image has a drawable and the AsyncTask
        // pool is idle, so no later load can replace the bitmap being returned.
        AppTestSupport.await("the page", () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        return ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
    }

    /**
     * Only the image header is decoded, and the size comes back as "WxH". If the file cannot be
     * decoded, BitmapFactory sets both values to -1, which gives "-1x-1".
     */
    private static String bounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }
}
