package com.ixriren.bizbox.next.tab.mt2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The MT2 (CGATE) page: its menu item opens the server's P167 page, which reads the login data. */
@RunWith(RobolectricTestRunner.class)
public class Mt2Test {

    @Test
    public void menuOpensTheMt2PageThatReadsTheLoginAndKeepsItsValues() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            // Intents started during login are cleared so the next one taken is the one MT2
            // starts.
            shadowOf(main).clearNextStartedActivities();
            // no home or side menu places MT2 (its main place is left blank): its menu item is run
            MenuType.MT2.launch(main, null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Mt2WebViewActivity.class.getName(), AppTestSupport.activityOf(intent));
            Mt2WebViewActivity mt2 = Robolectric.buildActivity(Mt2WebViewActivity.class, intent).setup().get();

            WebView web = mt2.findViewById(R.id.webview);
            // The page must be P167 under the server's base URL.
            assertEquals(server.getBaseUrl() + "/BizboxMobileGateway/service/P167", shadowOf(web).getLastLoadedUrl());
            // the page asks for the base data and gets the logged-in company and user back
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://call;BaseData;onBase"));
            AppTestSupport.waitFor("the base data", () -> shadowOf(web).getLastEvaluatedJavascript() != null);
            String base = shadowOf(web).getLastEvaluatedJavascript();
            // The reply is escaped JSON passed to onBase(...), which is why the keys appear with
            // backslash-escaped quotes; the company id must be demo.
            assertTrue(base, base.startsWith("onBase(") && base.contains("\\\"loginCompanyId\\\":\\\"demo\\\"")
                    && base.contains("\\\"loginUserId\\\":\\\"gildong\\\""));

            // setValue stores the page's values (the door info also as the app's default), getValue reads them
            Object bridge = shadowOf(web).getJavascriptInterface("object");
            Method returnAppData = bridge.getClass().getMethod("returnAppData", String.class);
            // setAccessible lets reflection invoke the method even when the bridge class is not
            // public.
            returnAppData.setAccessible(true);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://set;Value;p1;onSet");
            // key holds one-entry objects; default_mt2_info's value is itself a JSON string with
            // deviceId.
            returnAppData.invoke(bridge, "{\"appCode\":\"setValue\",\"key\":[{\"door\":\"east\"},"
                    + "{\"default_mt2_info\":\"{\\\"deviceId\\\":\\\"D-7\\\"}\"}]}");
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://get;Value;p2;onGet");
            // none was never set, so it must come back as an empty string.
            returnAppData.invoke(bridge, "{\"appCode\":\"getValue\",\"key\":[\"door\",\"default_mt2_info\",\"none\"]}");
            // Waits for the onGet callback in particular, since onBase was the last one evaluated
            // before.
            AppTestSupport.waitFor("the values", () -> shadowOf(web).getLastEvaluatedJavascript().startsWith("onGet("));
            String got = shadowOf(web).getLastEvaluatedJavascript();
            assertTrue(got, got.contains("\\\"door\\\":\\\"east\\\"") && got.contains("\\\"deviceId\\\":\\\"D-7\\\"")
                    && got.contains("\\\"none\\\":\\\"\\\""));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
