/*
 * Follows a capture-memo command from the fund page's JavaScript bridge to the sketch screen.
 * After login the fund screen is opened from the menu, and the test waits until its WebView has
 * the bridge registered as "NextSBridge". It then calls the bridge directly, as the page would,
 * and checks which screen was started and with which from-state.
 */
package com.ixriren.bizbox.next.tab.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.fund.FundMainActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fund page's bridge: its capture-memo command reaches the fund screen, which opens the sketch. */
@RunWith(RobolectricTestRunner.class)
public class NextSBridgeHandlerTest {

    @Test
    public void fundPagesCaptureMemoCommandOpensTheSketch() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            MenuType.FUND.launch(main, null);
            // The fund screen is built from the intent the menu recorded on main.
            FundMainActivity fund = Robolectric.buildActivity(FundMainActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            WebView web = fund.findViewById(R.id.fund_webview);
            // The bridge is registered only once the page is set up, so the test polls for it by
            // name.
            AppTestSupport.waitFor("the fund page", () -> shadowOf(web).getJavascriptInterface("NextSBridge") != null);

            // Clears earlier starts, so the next recorded start comes from the bridge call.
            shadowOf(fund).clearNextStartedActivities();
            ((AbstractNextSBridge) shadowOf(web).getJavascriptInterface("NextSBridge")).gotoCaptureMemo();
            Intent sketch = shadowOf(fund).getNextStartedActivity();
            assertEquals(NoteSketchActivity.class.getName(), AppTestSupport.activityOf(sketch));
            // The from-state extra is set to COMMON_SAVE_CONFIRM.
            assertEquals(NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM,
                    sketch.getSerializableExtra(NoteSketchActivity.EXTRA_FROM_STATE));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
