/*
 * Drives the oneffice screens against a gateway server that each test starts itself. The menu
 * entry starts OnefficeSsoActivity, which asks the server for P208 and P209 and hands a sign-on
 * URL to the system viewer. OnefficeWebBrowserActivity loads a given document link and turns
 * nexts: links from its page into screen changes. Each test assigns server, either the default one
 * or a ServerData server whose P208 or P209 answer is an error, and the @After method stops
 * whichever was started. Errors show as a dialog whose confirm button closes the sign-on screen.
 */
package com.ixriren.bizbox.next.tab.oneffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.BoardTest;
import com.ixriren.bizbox.next.tab.board.ServerData;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.setting.SettingMainActivity;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The oneffice menu: its link (P208), the sign-on token (P209), the document page; the errors. */
@RunWith(RobolectricTestRunner.class)
public class OnefficeTest {

    /**
     * TemporaryFolder gives each error test a fresh directory for its ServerData files, and JUnit
     * deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer server;

    /**
     * AppTestSupport.settle runs first, while the server is still up, and server.stop then ends
     * the server the test itself started.
     */
    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in and opens the oneffice sign-on screen from the main menu. */
    private OnefficeSsoActivity openFromMenu() throws Exception {
        // Under Robolectric a launch only records the activity to start, so the test reads that
        // intent from the main activity's shadow and checks its class before building it.
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.ONEFFICE.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OnefficeSsoActivity.class.getName(), AppTestSupport.activityOf(intent));
        // setup takes the screen through create, start and resume, so whatever it does on creation
        // has begun by the time it is returned.
        return Robolectric.buildActivity(OnefficeSsoActivity.class, intent).setup().get();
    }

    @Test
    public void menuSignsOnAndOpensTheDocuments() throws Exception {
        server = AppTestSupport.startServer();
        OnefficeSsoActivity sso = openFromMenu();
        // The sign-on screen finishes once it has handed the documents on, so waiting on
        // isFinishing keeps the test in step with the server round trips.
        AppTestSupport.waitFor("the documents", sso::isFinishing);
        // The token request must carry lSeq L7 in its body.
        assertTrue(BoardTest.sent(server, "P209", "\"lSeq\":\"L7\""));
        Intent open = shadowOf(sso).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewer gets the MsgLogOn.do address with linkType S, the token and the group as
        // query parameters, and any change in how the screen builds the URL breaks this exact
        // match.
        assertEquals("http://gw.demo.example/gw/MsgLogOn.do?linkType=S&ssoToken=sso-token-7&groupSeq=demo", open.getDataString());
    }

    @Test
    public void documentLinkOpensInTheOnefficeBrowser() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginToMain(server);
        // As the web browser hands on a oneffice page's link
        Intent intent = new Intent(IntentActions.ACTION_ONEFFICE_BROWSER);
        intent.putExtra(OnefficeWebBrowserActivity.EXTRA_URL_LINK, server.getBaseUrl() + "/gw/oneffice/doc/77");
        intent.putExtra(OnefficeWebBrowserActivity.EXTRA_TITLE, "Plan 2024");
        // Shows that the ACTION_ONEFFICE_BROWSER action resolves to OnefficeWebBrowserActivity, so
        // other screens can reach it by action alone.
        assertEquals(OnefficeWebBrowserActivity.class.getName(), AppTestSupport.activityOf(intent));
        OnefficeWebBrowserActivity browser = Robolectric.buildActivity(OnefficeWebBrowserActivity.class, intent).setup().get();
        WebView page = browser.findViewById(R.id.webview);
        // The WebView's last loaded URL equals the extra, so the link is loaded exactly as given.
        assertEquals(server.getBaseUrl() + "/gw/oneffice/doc/77", shadowOf(page).getLastLoadedUrl());
        assertEquals("Plan 2024", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pagesSettingsCommandOpensTheSettings() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginToMain(server);
        Intent intent = new Intent(IntentActions.ACTION_ONEFFICE_BROWSER);
        intent.putExtra(OnefficeWebBrowserActivity.EXTRA_URL_LINK, server.getBaseUrl() + "/gw/oneffice/doc/77");
        OnefficeWebBrowserActivity browser = Robolectric.buildActivity(OnefficeWebBrowserActivity.class, intent).setup().get();
        WebView page = browser.findViewById(R.id.webview);
        // The page's script sends its command as a nexts: link carrying the command in Base64
        String command = java.util.Base64.getEncoder().encodeToString("{\"command\":\"gotoSet\"}".getBytes("UTF-8"));
        // The WebViewClient is called directly, as the WebView would call it on navigation; only
        // the activity it starts is checked, not its return value.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nexts://" + command);
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(SettingMainActivity.class.getName(), AppTestSupport.activityOf(next));
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, next).setup().get();
        // A settings screen that is not finishing after setup shows it can open in this logged-in
        // state.
        assertTrue(!settings.isFinishing());
    }

    @Test
    public void linkErrorShowsTheMessageAndCloses() throws Exception {
        // ServerData.startWith writes the error answer for P208 into the temporary folder and
        // serves it, so the link step fails.
        server = ServerData.startWith(folder.newFolder(), "P208.json", ServerData.error("LK001", "No link for you"));
        OnefficeSsoActivity sso = openFromMenu();
        // The dialog appears only after a server round trip, so the test polls until the latest
        // dialog both exists and is showing.
        AppTestSupport.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No link for you", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // rl_confirm is the dialog's confirm area, and pressing it must finish the sign-on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        assertTrue(sso.isFinishing());
    }

    @Test
    public void tokenErrorShowsTheMessageAndCloses() throws Exception {
        // Only P209's answer is replaced here, so this error comes from the token step rather than
        // the link step.
        server = ServerData.startWith(folder.newFolder(), "P209.json", ServerData.error("LK002", "Sign-on refused"));
        OnefficeSsoActivity sso = openFromMenu();
        AppTestSupport.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Sign-on refused", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        assertTrue(sso.isFinishing());
    }
}
