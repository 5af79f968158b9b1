/*
 * Drives the fund menu against the stub gateway server. The test logs in to the main screen,
 * launches the fund menu entry, takes the intent that launch starts, builds that activity from it
 * and inspects its web view. The bridge object registered under "NextSBridge" is then called
 * directly to read the base data the page would receive, and its rights list is checked. The
 * server is stopped in a finally block after settle, so a failed assertion still releases it.
 */
package com.ixriren.bizbox.next.tab.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Funds from the main menu: the fund home page opens with the server's fund rights handed to it. */
@RunWith(RobolectricTestRunner.class)
public class FundTest {

    @Test
    public void menuOpensTheFundPageWithTheServersRights() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            MenuType.FUND.launch(main, null);
            // Under Robolectric the menu launch only records the intent; it is read from the main
            // activity's shadow and the activity is built by hand below.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(FundMainActivity.class.getName(), AppTestSupport.activityOf(intent));
            FundMainActivity fund = Robolectric.buildActivity(FundMainActivity.class, intent).setup().get();

            WebView web = fund.findViewById(R.id.fund_webview);
            // The URL is not set when the activity is built, so the check waits for a non-null
            // last loaded URL before matching its ending.
            AppTestSupport.waitFor("the fund page", () -> shadowOf(web).getLastLoadedUrl() != null);
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/html/fm/home/home.html"));
            // what the page asks the bridge for: the login data with the fund rights (P328)
            String base = ((AbstractNextSBridge) shadowOf(web).getJavascriptInterface("NextSBridge")).callBaseData();
            // Both rights codes must be present, and FM100 must be the first entry of authList,
            // because the text is matched right after the opening bracket.
            assertTrue(base.contains("\"authList\":[{\"authCd\":\"FM100\"") && base.contains("FM200"));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
