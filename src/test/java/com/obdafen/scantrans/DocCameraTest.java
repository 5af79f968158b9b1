package com.obdafen.scantrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.stub.server.GatewayServer;
import com.obdafen.R;
import com.obdafen.capture.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The document camera as the attachment list opens it: a page is taken (without the native
 * detector, uncropped), shown for review, and its path handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class DocCameraTest {

    @Test
    public void aTakenPageIsShownAndHandedBack() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.loginToMain(server);
            Application app = RuntimeEnvironment.getApplication();
            ReflectionHelpers.setStaticField(CameraController.class, "instance", null);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            String path = new File(app.getExternalCacheDir(), "doc/page.jpg").getAbsolutePath();
            Intent intent = IntentFactory.create(true, IntentActions.ACTION_DOC_CAMERA);
            intent.putExtra("extra_image_path", path);
            assertEquals(AutoCropCameraActivity.class.getName(), AppTestSupport.activityOf(intent));
            AutoCropCameraActivity screen = Robolectric.buildActivity(AutoCropCameraActivity.class, intent).setup().get();

            // The preview surface comes up, the camera opens and hands one frame to the detector.
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
                    .extract((SurfaceView) screen.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            Camera camera = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            AppTestSupport.waitFor("the first frame", () -> ReflectionHelpers.getField(screen, "lastFrame") != null);

            screen.findViewById(R.id.shutter_btn).performClick();
            AppTestSupport.waitFor("the page", () -> screen.captureEnabled != 0);
            assertTrue(new File(path).length() > 0);

            screen.findViewById(R.id.tv_confirm).performClick();
            ShadowActivity.IntentForResult show = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CaptureImageShowActivity.class.getName(), show.intent.getComponent().getClassName());
            CaptureImageShowActivity review = Robolectric.buildActivity(CaptureImageShowActivity.class, show.intent).setup().get();
            assertEquals("1/1", ((TextView) review.findViewById(R.id.tv_center_title)).getText().toString());
            review.findViewById(R.id.tv_right_text).performClick();
            AppTestSupport.waitFor("the review to close", review::isFinishing);

            shadowOf(screen).receiveResult(show.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(Collections.singletonList(path),
                    shadowOf(screen).getResultIntent().getStringArrayListExtra("extra_save_image_path"));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
