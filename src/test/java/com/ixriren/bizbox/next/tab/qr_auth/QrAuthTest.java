/*
 * Tests QR sign-in. The QR_AUTH menu entry starts QrAuthScanActivity, and scan pushes a decode
 * result into that screen's scanner in place of the camera decoder. The success dialog must then
 * appear after a P455 request whose JSON body holds the scanned printer fields and a loginId. scan
 * reaches the scanner through reflection on its private callback field.
 */
package com.ixriren.bizbox.next.tab.qr_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.stub.server.GatewayServer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** QR sign-in: the menu opens the scanner; a scanned code is sent to the server as P455. */
@RunWith(RobolectricTestRunner.class)
public class QrAuthTest {

    /** Hands a scanned text to the scanner the way the camera's decoder does. */
    public static void scan(DecoratedBarcodeView view, String text) throws Exception {
        BarcodeView barcode = view.getBarcodeView();
        // BarcodeView keeps its registered callback in a private field named callback, so this
        // helper depends on that library field name and throws NoSuchFieldException if it changes.
        // The Result passed on carries no raw bytes or result points, and the BarcodeResult no
        // source wrapper; only the text and the QR_CODE format are set.
        Field field = BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(barcode)).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void aScannedCodeIsSentForSignIn() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            MenuType.QR_AUTH.launch(main, null);
            // started returns the intent the menu launch queued for QrAuthScanActivity; setup then
            // runs the screen through create, start and resume so the scanner view exists.
            Intent intent = AppTestSupport.started(QrAuthScanActivity.class);
            QrAuthScanActivity screen = Robolectric.buildActivity(QrAuthScanActivity.class, intent).setup().get();

            scan((DecoratedBarcodeView) screen.findViewById(R.id.zxing_barcode_scanner),
                    "{\"vtype\":\"MFP\",\"mfpIp\":\"printer-3f\",\"mfpItemCd\":\"X7\",\"mfpSerial\":\"SN-100\"}");
            AppTestSupport.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            GatewayServer.Request sent = null;
            // The loop keeps the last P455 among all recorded requests, so if the code was sent
            // more than once, the final body is the one checked.
            for (GatewayServer.Request r : server.getRequests()) {
                if ("P455".equals(r.name)) sent = r;
            }
            assertTrue(sent.body, sent.body.contains("\"mfpSerial\":\"SN-100\"") && sent.body.contains("\"mfpIp\":\"printer-3f\""));
            assertTrue(sent.body.contains("\"loginId\":\"gildong\""));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
