/*
 * Robolectric tests of three two-factor flows: a logged-in user scans a login code, a login is
 * refused for an unregistered device, and a malformed code is scanned. The first test uses
 * reflection to put its own keys into the static key table of AesKeyedCipher. It needs those keys
 * to build an encrypted code and later to decrypt what the app sent. restoreKeys runs after every
 * test and writes the saved table and vector back. The server-backed tests drive the screens by
 * following the intents Robolectric records, and they stop the server in a finally block.
 */
package com.ixriren.bizbox.next.tab.auth2fa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity;
import com.ixriren.bizbox.next.tab.qr_auth.QrAuthTest;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;
import com.ixriren.stub.server.GatewayServer;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Two-factor sign-in: the home's 2FA button opens the scanner; the scanned code goes out as P417. */
@RunWith(RobolectricTestRunner.class)
public class Auth2FaTest {

    /**
     * Copy of the key table taken before the test keys go in. It stays null in tests that never
     * call useTestKeys, which tells restoreKeys there is nothing to put back.
     */
    private Map<Integer, String> shippedKeys;
    /**
     * The initialisation vector read together with shippedKeys and restored together with it.
     */
    private byte[] shippedVector;

    /** Puts back the shipped key table, which outlives this test. */
    @After
    public void restoreKeys() {
        // Only a test that called useTestKeys has a snapshot to restore.
        if (shippedKeys != null) {
            Map<Integer, String> keys = ReflectionHelpers.getStaticField(AesKeyedCipher.class, "keyTable");
            // The saved entries are written into the same static map object the class holds; the
            // field itself is not replaced.
            keys.putAll(shippedKeys);
            ReflectionHelpers.setStaticField(AesKeyedCipher.class, "initVector", shippedVector);
        }
    }

    /** The key table ships empty; the test gives it keys of its own. */
    private void useTestKeys() {
        // getStaticField hands back the live map, so the puts below change the table
        // AesKeyedCipher itself reads.
        Map<Integer, String> keys = ReflectionHelpers.getStaticField(AesKeyedCipher.class, "keyTable");
        // The copy is taken before any put, so the snapshot holds the table exactly as it was.
        shippedKeys = new java.util.HashMap<>(keys);
        shippedVector = ReflectionHelpers.getStaticField(AesKeyedCipher.class, "initVector");
        // Indices 0 to 9 each get a key, which covers every one-digit key index, including the 3
        // used in the scanned code below.
        for (int i = 0; i < 10; i++) {
            keys.put(i, "test-key-" + i + "-0123456789abcdefghijklmnopqrstuvwxyz");
        }
        // The vector is swapped too, so the app's encryption during the test and the test's own
        // decrypt use the same vector.
        ReflectionHelpers.setStaticField(AesKeyedCipher.class, "initVector", "test-iv-01234567".getBytes());
    }

    @Test
    public void aScannedLoginCodeIsSentForTheSecondFactor() throws Exception {
        // Must come first, because the scanned code below is encrypted with key 3 from this table.
        useTestKeys();
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            Application app = RuntimeEnvironment.getApplication();
            // Drains every intent that login and the main screen started, so the next recorded
            // start is the one the 2FA button causes; the empty body is intended.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop what the start opened
            }
            // With the camera already granted, the permission screen opened next can report
            // success at once.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            main.findViewById(R.id.btn_auth_2fa).performClick();
            // The first start after the click is the permission screen, not the scanner.
            AppTestSupport.waitFor("the scanner", () -> shadowOf(app).peekNextStartedActivity() != null);
            // The camera permission screen, granted, reports back and the scanner opens.
            Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // Second wait: once the permission screen is set up, it starts the scanner.
            AppTestSupport.waitFor("the scanner", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Auth2FaQrCodeScanActivity.class.getName(), AppTestSupport.activityOf(intent));
            Auth2FaQrCodeScanActivity screen = Robolectric.buildActivity(Auth2FaQrCodeScanActivity.class, intent).setup().get();

            // A login code: separator, user key, key index, the encrypted one-time data.
            QrAuthTest.scan((DecoratedBarcodeView) screen.findViewById(R.id.zxing_barcode_scanner),
                    "#bmv2;AU-77;3;" + AesKeyedCipher.encrypt(3, "one-time-4711"));
            // The server's answer: the scanner hands the code back as a second-factor login.
            AppTestSupport.waitFor("the answer", () -> shadowOf(screen).getResultIntent() != null);
            // The type extra on the result intent marks the scan as a second-factor login.
            assertEquals("LOGIN_2FA", shadowOf(screen).getResultIntent().getStringExtra(Auth2FaQrCodeScanActivity.EXTRA_GET_QRCODE_TYPE));
            // The loop keeps overwriting sent, so the last P417 in the log is the one checked.
            GatewayServer.Request sent = null;
            for (GatewayServer.Request r : server.getRequests()) {
                if ("P417".equals(r.name)) sent = r;
            }
            // The user key from the code's second field goes out as auSeq. Passing the body as the
            // message shows what was sent when the check fails.
            assertTrue(sent.body, sent.body.contains("\"auSeq\":\"AU-77\""));
            // The one-time data goes out again encrypted, under the key index sent beside it.
            Matcher kNum = Pattern.compile("\"kNum\":\"(\\d)\"").matcher(sent.body);
            // kNum captures exactly one digit; uuid captures the quoted value up to the next
            // quote.
            Matcher uuid = Pattern.compile("\"uuid\":\"([^\"]+)\"").matcher(sent.body);
            // Both find calls must succeed before group can be read.
            assertTrue(sent.body, kNum.find() && uuid.find());
            // The app's JSON writes slashes as "\/", so they are turned back before decrypting.
            // Decrypting with the index the app chose must give back the plain one-time data,
            // whether or not that index is the 3 used in the scan.
            assertEquals("one-time-4711", AesKeyedCipher.decrypt(Integer.parseInt(kNum.group(1)), uuid.group(1).replace("\\/", "/")));
        } finally {
            // This is in finally, so the server is stopped even when an assertion above fails.
            AppTestSupport.settle();
            server.stop();
        }
    }

    @Test
    public void aLoginRefusedForAnUnregisteredDeviceOpensTheRegistrationGuide() throws Exception {
        // This test never calls useTestKeys, so restoreKeys finds shippedKeys null and does
        // nothing.
        GatewayServer server = AppTestSupport.startServer();
        try {
            com.ixriren.bizbox.next.tab.main.LoginActivity login = AppTestSupport.startToLogin();
            AppTestSupport.setServer(login, server);
            Application app = RuntimeEnvironment.getApplication();
            // Clears the start of the login screen itself, so the first recorded start after the
            // refusal is the guide.
            shadowOf(app).clearNextStartedActivities();
            AppTestSupport.submitLogin(login, "demo", "newdevice", "secret");
            // The refusal is detected by a showing dialog whose combined text contains "not
            // registered", not by an intent.
            AppTestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("not registered"));
            // Confirming the refusal is what starts the registration guide.
            AppTestSupport.confirm(ShadowDialog.getLatestDialog());
            // the guide scans the device's registration code and hands it back to the login
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(Set2FaGuideActivity.class.getName(), AppTestSupport.activityOf(next));
            Set2FaGuideActivity guide = Robolectric.buildActivity(Set2FaGuideActivity.class, next).setup().get();
            // isShown needs the button and all its ancestors to be visible, so this proves the
            // guide's layout is attached and showing.
            assertTrue(guide.findViewById(R.id.btn_2fa_auth).isShown());
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }

    @Test
    public void aCodeNotInFourPartsIsRefusedAndClosesTheScanner() throws Exception {
        // No server is started, so the refusal below comes from the scan screen's own check.
        Intent intent = IntentFactory.createIntent(true, IntentActions.AUTH_2FA_QR_SCAN)
                .putExtra(Auth2FaQrCodeScanActivity.EXTRA_SET_QRCODE_TYPE, "ALL");
        // The screen is built straight from an intent that carries the action and the type "ALL".
        Auth2FaQrCodeScanActivity screen = Robolectric.buildActivity(Auth2FaQrCodeScanActivity.class, intent).setup().get();
        // Three ';'-separated fields, where the login code above has four.
        QrAuthTest.scan((DecoratedBarcodeView) screen.findViewById(R.id.zxing_barcode_scanner), "#bmv2;AU-77;3");
        AppTestSupport.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invalid QR Code Format"));
        // cancel is used instead of confirm, to show that even dismissing the error closes the
        // scanner.
        ShadowDialog.getLatestDialog().cancel();
        // Passed as a method reference, so waitFor checks again on each poll.
        AppTestSupport.waitFor("the scanner to close", screen::isFinishing);
    }

    /**
     * Collects the text of a view and all its descendants depth first, joined by '|', so a
     * contains check finds a message wherever it sits in a dialog.
     */
    private static String texts(View view) {
        // A view that is not a TextView starts with an empty string.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        // The condition tests instanceof on every round, so a plain View runs no rounds. For
        // example, a group holding TextViews "Error" and "Invalid QR Code Format" gives
        // "|Error|Invalid QR Code Format".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append('|').append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
