package com.ixriren.bizbox.next.tab.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.game.data.LadderGameResultInfo;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The ladder game: the chat's result link opens the server's game page; the page's result comes back to the chat. */
@RunWith(RobolectricTestRunner.class)
public class LadderGameTest {

    @Test
    public void theGamePageLoadsAndHandsBackItsResult() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.loginToMain(server);
            Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_LADDER_GAME);
            intent.putExtra("extra_url_type", LadderGameActivity.UrlType.RESULT.name());
            // The same file name is looked for again in the javascript call loaded after the page
            // finishes.
            intent.putExtra("extra_data", "20160614100544.txt");
            assertEquals(LadderGameActivity.class.getName(), AppTestSupport.activityOf(intent));
            LadderGameActivity game = Robolectric.buildActivity(LadderGameActivity.class, intent).setup().get();

            WebView web = game.findViewById(R.id.webview);
            ShadowWebView shadow = shadowOf(web);
            // The page address is the server's base URL plus the gateway path ending in P395; any
            // other address fails the exact match.
            assertEquals(server.getBaseUrl() + "/BizboxMobileGateway/service/P395", shadow.getLastLoadedUrl());
            WebViewClient client = shadow.getWebViewClient();
            // Robolectric loads no real pages, so onPageFinished is called by hand to trigger what
            // the activity does once its page is loaded.
            client.onPageFinished(web, shadow.getLastLoadedUrl());
            assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:recive_resultdata(")
                    && shadow.getLastLoadedUrl().contains("20160614100544.txt"));

            // the page reports a played game through an app:// link
            assertTrue(client.shouldOverrideUrlLoading(web, "app://game.bizbox?resultdata=20160614.txt&gameType=11&gameName=Lunch%2520duty"));
            assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
            LadderGameResultInfo result = (LadderGameResultInfo) shadowOf(game).getResultIntent().getParcelableExtra(LadderGameActivity.EXTRA_DATA);
            // The three fields are joined with "|" to check them in one assertion:
            // resultdata=20160614.txt, gameType=11 and gameName=Lunch%2520duty must give
            // 20160614.txt|11|Lunch duty, so the twice-encoded space has to come out as a plain
            // space.
            assertEquals("20160614.txt|11|Lunch duty", result.getFileName() + "|" + result.getGameType() + "|" + result.getGameName());
            assertTrue(game.isFinishing());
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
