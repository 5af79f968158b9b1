/*
 * Static helpers shared by the documents, fax and viewer tests: reading what the stub server
 * logged, gathering the text a view tree or the showing dialog displays, and starting the activity
 * an intent resolves to. openEdms chains the other helpers. It puts the device on Wi-Fi, logs in,
 * launches the documents menu entry, and starts the screen that launch asked for. openContracts
 * then needs that screen's box list fragment to be shown, and it ends only once the first
 * document's detail is on screen.
 */
package com.ixriren.bizbox.next.tab.edms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Helpers shared by the tests of documents, fax, attachments, downloads and viewers. */
public final class DocsTestSupport {

    private DocsTestSupport() {
    }

    /** The path and query of the last request under a name, or null. */
    public static String lastPath(GatewayServer server, String name) {
        // Every matching request overwrites path, so the last one logged wins. The result is null
        // when no request has that name.
        String path = null;
        for (GatewayServer.Request request : server.getRequests()) {
            if (name.equals(request.name)) {
                path = request.path;
            }
        }
        return path;
    }

    /** All the text a view tree shows. */
    public static String textIn(View view) {
        // This runs depth first and puts each TextView's text before its children's, one per line.
        // Buttons and edit fields are TextViews, so their text is included as well.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Text of the dialog showing now, or "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but is no longer showing counts as none, so a dismissed
        // message yields "".
        return dialog == null || !dialog.isShowing() ? "" : textIn(dialog.getWindow().getDecorView());
    }

    /** Waits for a showing dialog that contains the text. */
    public static void waitForDialog(final String text) throws Exception {
        // This polls dialogText, so the text must appear in a dialog that is still showing when it
        // is checked.
        AppTestSupport.waitFor("a dialog with " + text, () -> dialogText().contains(text));
    }

    /** Starts the activity an intent resolves to, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from resolving the intent. The cast is unchecked, so a caller's T that
        // does not match the resolved screen fails with a ClassCastException at the call site.
        Class<T> type = (Class<T>) Class.forName(AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A device on Wi-Fi: downloads warn first on mobile data, the emulated default. */
    public static void prepareDevice() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in and opens the documents screen from the main menu. */
    public static EdmsMainActivity openEdms(GatewayServer server) throws Exception {
        // The network is set before login, so every screen opened afterwards already sees Wi-Fi.
        prepareDevice();
        MenuType.EDMS.launch(AppTestSupport.loginToMain(server).get(), null);
        // waitForStart yields the intent the menu launch started, and start builds that activity
        // from it.
        return start(AppTestSupport.waitForStart(EdmsMainActivity.class));
    }

    /** A view of the fragment shown under a tag. */
    public static View viewOf(EdmsMainActivity edms, String tag, int id) {
        Fragment fragment = edms.getSupportFragmentManager().findFragmentByTag(tag);
        // This returns null until the fragment exists and has built its view. Callers poll it
        // rather than trusting one read.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    /** The document list (or folder list) of the fragment shown under a tag. */
    public static ListView listOf(EdmsMainActivity edms, String tag) {
        // This throws if the fragment or list is not there yet, so callers first wait on viewOf.
        return ((CommonSwipeListView) viewOf(edms, tag, R.id.lv_edms_list)).getSwipeMenuListView();
    }

    /** Opens the company documents box, then the folder "Contracts"; its first document opens. */
    public static void openContracts(final EdmsMainActivity edms, final GatewayServer server) throws Exception {
        ViewGroup boxes = (ViewGroup) viewOf(edms, IntentActions.EDMS_BOX_LIST, R.id.ll_edms_box);
        // Child 1 is the second box row. The list waited for below is the folder list that row
        // opens.
        boxes.getChildAt(1).findViewById(R.id.ll_box_layout).performClick();
        // More than one entry is required before searching, so a list still holding only one entry
        // is not searched.
        AppTestSupport.waitFor("the folders", () -> viewOf(edms, IntentActions.EDMS_CATEGORY_LIST, R.id.lv_edms_list) != null
                && listOf(edms, IntentActions.EDMS_CATEGORY_LIST).getAdapter().getCount() > 1);
        ListView folders = listOf(edms, IntentActions.EDMS_CATEGORY_LIST);
        // The loop does not stop at the first match; every folder with that name is pressed.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            Object item = folders.getAdapter().getItem(i);
            if (item instanceof EdmsDirDocData && "Contracts".equals(((EdmsDirDocData) item).getDir_nm())) {
                AppTestSupport.pressRow(folders, i);
            }
        }
        // The helper returns once the detail request P119 was sent and the detail title shows the
        // first document of that folder.
        AppTestSupport.waitFor("the detail", () -> AppTestSupport.lastBody(server, "P119") != null
                && viewOf(edms, IntentActions.EDMS_DETAIL, R.id.tv_title) != null
                && "Supply contract 2024".contentEquals(((TextView) viewOf(edms, IntentActions.EDMS_DETAIL, R.id.tv_title)).getText()));
    }
}
