/*
 * Checks that the cash flow screen loads its page and that its JavaScript bridge reports the
 * session's data. After login the screen is built from an explicit intent. The test reads the
 * WebView's last URL and the JSON returned by the bridge's callBaseData.
 */
package com.ixriren.bizbox.next.tab.cashflow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cash flow after login: its web page opens with the session's login data on its bridge. */
@RunWith(RobolectricTestRunner.class)
public class CashflowTest {

    @Test
    public void cashflowPageOpensWithTheSessionsData() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            // nothing in the app names this screen: it is opened by its class
            CashflowActivity cashflow = Robolectric.buildActivity(CashflowActivity.class,
                    new Intent(main, CashflowActivity.class)).setup().get();

            WebView web = cashflow.findViewById(R.id.cashflow_webview);
            // The URL is passed as the message, so a failure shows what was loaded instead.
            assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), shadowOf(web).getLastLoadedUrl().endsWith("/html/esc/esc101.html"));
            // callBaseData returns the session data as a JSON string, checked below by plain
            // substring matches.
            String base = ((AbstractNextSBridge) shadowOf(web).getJavascriptInterface("NextSBridge")).callBaseData();
            // the login answer (P281) and the server's protocol list
            assertTrue(base.contains("\"empName\":\"Hong Gildong\"") && base.contains("{\"protocolId\":\"P133\""));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
