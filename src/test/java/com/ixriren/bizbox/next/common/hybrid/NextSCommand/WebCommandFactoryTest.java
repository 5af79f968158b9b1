/*
 * Checks that WebCommandFactory reads a JSON command string from the page and calls exactly one
 * method of the NextSCommandBase it was built around. Recorder overrides every performer method so
 * that it appends a tag, including the parameters it received, to a shared list. The test wraps
 * Recorder in DefaultWebCommandBaseData and builds the factory from that. It then runs a table of
 * command strings through execute and compares each resulting tag. An unknown command must return
 * false and reach no method at all.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Each command the page sends reaches its own performer method, with the param it carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCommandFactoryTest {

    /** Records which performer method a command reached. */
    static class Recorder extends NextSCommandBase {
        /**
         * Filled in call order. The test clears it before each command, so a size of 1 proves that
         * a command reached only one method.
         */
        final List<String> calls = new ArrayList<String>();

        Recorder(Activity activity) { super(activity); }

        @Override public void goBack(WebView webView) { calls.add("goBack"); }
        @Override public void finishActivity() { calls.add("finishActivity"); }
        @Override public void exitApp() { calls.add("exitApp"); }
        @Override public void onRefresh() { calls.add("onRefresh"); }
        @Override public void onReload() { calls.add("onReload"); }
        @Override public void onBackPressed() { calls.add("onBackPressed"); }
        @Override public void onClose() { calls.add("onClose"); }
        @Override public void navigate(String url) { calls.add("navigate " + url); }
        /**
         * The key is part of the tag, so the case also checks that the "key" field of "param" was
         * read, not just that the method ran.
         */
        @Override public void sendPreferenceValue(WebView web, String key, ReturnJavascriptFuctionData f) { calls.add("get " + key); }
        /**
         * Key and value both appear, so a swap of "key" and "val" would show as a mismatch.
         */
        @Override public void savePreference(WebView web, String key, String value, ReturnJavascriptFuctionData f) { calls.add("set " + key + "=" + value); }
        /**
         * Per the table, gotoPage arrives here with pushYn "y" as true, the page URL (built from
         * the web root and subUrl) in the title slot, and the page title in the message slot. The
         * callback is left out of the tag.
         */
        @Override public void showConfirmDialog(WebView w, boolean cancelable, String title, String message, String callback) {
            calls.add("page " + cancelable + " " + title + " " + message);
        }
        /**
         * The enums print through toString. The table expects "single dept" from selectMode
         * "single" and selectDeptMode "dept". The org list and callback are not recorded.
         */
        @Override public void selectOrganization(SelectCount count, SelectMode mode, List<NextSOrgSelectData> datas, ReturnJavascriptFuctionData f) {
            calls.add("org " + count + " " + mode);
        }
        /**
         * The pickPhoto case expects pickOneYn "Y" to arrive here as true.
         */
        @Override public void sendResult(boolean commandBase, ReturnJavascriptFuctionData f) { calls.add("photo " + commandBase); }
    }

    @Test
    public void executeSendsEachCommandToItsPerformerMethod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder(activity);
        DefaultWebCommandBaseData base = new DefaultWebCommandBaseData(recorder);
        base.setWebRootPath("/web");
        WebCommandFactory factory = new WebCommandFactory(base);
        WebView webView = new WebView(activity);

        // Pairs of (JSON sent by the page, tag the Recorder must record). Commands with no "param"
        // check the plain dispatch, and the rest check which param field feeds which argument.
        String[][] cases = {
                {"{\"command\":\"backHistory\"}", "goBack"},
                {"{\"command\":\"backNavi\"}", "finishActivity"},
                {"{\"command\":\"exitApp\"}", "exitApp"},
                {"{\"command\":\"gotoHome\"}", "onRefresh"},
                {"{\"command\":\"gotoSet\"}", "onReload"},
                {"{\"command\":\"logout\"}", "onClose"},
                {"{\"command\":\"navigate\",\"param\":{\"url\":\"a.html\"}}", "navigate a.html"},
                {"{\"command\":\"get\",\"param\":{\"key\":\"k\"}}", "get k"},
                {"{\"command\":\"set\",\"param\":{\"key\":\"k\",\"val\":\"v\"}}", "set k=v"},
                {"{\"command\":\"gotoPage\",\"param\":{\"subUrl\":\"b.html\",\"pushYn\":\"y\",\"title\":\"T\"}}", "page true file://web/b.html T"},
                {"{\"command\":\"selectOrg\",\"param\":{\"selectMode\":\"single\",\"selectDeptMode\":\"dept\"}}", "org single dept"},
                {"{\"command\":\"pickPhoto\",\"param\":{\"pickOneYn\":\"Y\"}}", "photo true"},
        };
        for (String[] c : cases) {
            recorder.calls.clear();
            // The command text is the assertion message, so a failure names the case that broke.
            assertTrue(c[0], factory.execute(webView, c[0]));
            assertEquals(c[0], 1, recorder.calls.size());
            assertEquals(c[0], c[1], recorder.calls.get(0));
        }

        recorder.calls.clear();
        // A command with no mapping must report false instead of falling through to some default
        // method.
        assertFalse(factory.execute(webView, "{\"command\":\"unknown\"}"));
        assertTrue(recorder.calls.isEmpty());
    }
}
