/*
 * Drives the app by hand, outside the suite. It starts a GatewayServer, brings the app to its
 * LoginActivity through AppTestSupport and binds that screen to the server, then draws the screen
 * into a PNG. Only when the id system property is set does it submit a login, wait for the main
 * screen and capture that too. The finally block lets pending work settle and stops the server,
 * even when a step fails.
 */
package com.ixriren.bizbox.next.tab;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.ixriren.bizbox.next.tab.main.LoginActivity;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command (not part of the test suite): boots the app
 * under Robolectric with the server stand-in on 127.0.0.1, shows the launcher screen and writes its
 * screenshot to target/start-login.png. Given -Dcompany=.. -Did=.. -Dpassword=.., it logs in and
 * writes the main screen's screenshot to target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone, the screenshot's size
public class StartApp {

    @Test
    public void start() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            LoginActivity login = AppTestSupport.startToLogin();
            // Bound before the screenshot and before any login is submitted, so a login below goes
            // to this server.
            AppTestSupport.setServer(login, server);
            screenshot(login, "target/start-login.png");
            String id = System.getProperty("id");
            if (id != null) {
                // Company and password fall back to empty strings when their properties are
                // absent. Only id decides whether a login is tried at all.
                AppTestSupport.submitLogin(login, System.getProperty("company", ""), id, System.getProperty("password", ""));
                // Blocks until the screen started after the login is available.
                Activity main = AppTestSupport.waitForMain().get();
                screenshot(main, "target/start-main.png");
            }
        } finally {
            // Queued work runs out before the server stops.
            AppTestSupport.settle();
            server.stop();
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Matches the qualifiers: 360x640 dp at xxhdpi (3x) gives 1080x1920 pixels.
        int width = 1080;
        int height = 1920;
        // Frames as a device draws them, 500 ms apart for 2.5 s: a pager fills its pages in a
        // layout pass after the first, and the home's menu buttons fade in one after another, each
        // fade running from the frame that first draws it. The window's own frames don't draw
        // here, so each frame sets the views' drawing time (else their animations stand still).
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // There are six frames, 0 to 5. Frame 0 draws at once and each later frame first idles the
        // main looper for 500 ms, so the last frame is drawn 2.5 s in.
        for (int frame = 0; frame <= 5; frame++) {
            if (frame > 0) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            }
            // Measured and laid out again on every frame, so that views added or changed while
            // idling get their current bounds.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            // mAttachInfo is null when the decor view is not attached; in that case the drawing
            // time is left unchanged.
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) {
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            }
            // Cleared to fully transparent before each draw, so no pixels from an earlier frame
            // remain. The file holds only the last frame.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
        }
        // Written once, after the loop, so the PNG shows the screen as it stands after the 2.5 s.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
