/*
 * Drives the total search screen under Robolectric against a local gateway server: a word is typed
 * into the search box and the keyboard's search action sent, then the result rows and the recorded
 * P340 search requests are read. openSearch logs in and builds the screen from the intent the home
 * screen's search button sends. Tests count P340 requests to wait for one search to go out before
 * taking the next step.
 */
package com.ixriren.bizbox.next.tab.total_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.ChatTest;
import com.ixriren.bizbox.next.tab.total_search.data.RecentSearchData;
import com.ixriren.bizbox.next.tab.total_search.view.tsearch.AutoCompleteEditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Total search from the home screen's search button: results of each kind, recent searches. */
@RunWith(RobolectricTestRunner.class)
public class TotalSearchTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Logging in comes first; the intent is then made explicit with the class it resolves to, so
     * it can build the screen.
     */
    private TSearchMainActivity openSearch() throws Exception {
        AppTestSupport.loginToMain(server);
        // As the home screen's search button does.
        Intent intent = new Intent(IntentActions.ACTION_TOTAL_SEARCH).putExtra("use_search_text", false);
        intent.setClassName(RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(TSearchMainActivity.class, intent).setup().get();
    }

    /**
     * Calling onEditorAction with the search action starts the search as the keyboard's search key
     * would.
     */
    private static void search(TSearchMainActivity activity, String word) {
        AutoCompleteTextView edit = ((AutoCompleteEditClearTextBox) activity.findViewById(R.id.et_search_word)).getEditText();
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts of every result row, scrolling the list to each. */
    private static String allRows(TSearchMainActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppTestSupport.waitFor("the row", () -> true);
            out.append(ChatTest.texts(list));
        }
        return out.toString();
    }

    /**
     * Counts every P340 request recorded so far; a test's first search makes it 1.
     */
    private int searches() {
        int count = 0;
        for (GatewayServer.Request request : server.getRequests()) {
            if ("P340".equals(request.name)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void searchShowsEachKindOfResultAndKeepsRecentSearchesNewestFirst() throws Exception {
        TSearchMainActivity activity = openSearch();
        search(activity, "budget");
        AppTestSupport.waitFor("the results", () -> ChatTest.texts(activity.findViewById(R.id.fl_child_content)).contains("Budget plan mail"));
        String shown = allRows(activity);
        assertTrue(shown, shown.contains("Budget plan mail") && shown.contains("Budget meeting notice")
                && shown.contains("Budget review room") && shown.contains("Budget note") && shown.contains("Budget document")
                && shown.contains("Budget daily report") && shown.contains("Budget project"));
        // The keyword goes out in the request JSON as tsearchKeyword.
        assertTrue(server.getRequests().toString().contains("\"tsearchKeyword\":\"budget\""));

        // Searches are kept to the second (of the wall clock): the second one comes a second later.
        Thread.sleep(1100);
        search(activity, "report");
        AppTestSupport.waitFor("the second search", () -> searches() == 2);
        // Recent searches are the search box's drop-down items, newest first.
        ListAdapter recent = ((AutoCompleteEditClearTextBox) activity.findViewById(R.id.et_search_word)).getEditText().getAdapter();
        assertEquals(2, recent.getCount());
        assertEquals("report", ((RecentSearchData) recent.getItem(0)).getText());
        assertEquals("budget", ((RecentSearchData) recent.getItem(1)).getText());
    }

    @Test
    public void aDraftMailWithNoRecipientShowsInTheResults() throws Exception {
        TSearchMainActivity activity = openSearch();
        search(activity, "draft");
        AppTestSupport.waitFor("the draft", () -> ChatTest.texts(activity.findViewById(R.id.fl_child_content)).contains("Unsent draft mail"));
    }

    @Test
    public void aDirectlySetPeriodSendsItsDates() throws Exception {
        TSearchMainActivity activity = openSearch();
        search(activity, "budget");
        AppTestSupport.waitFor("the first search", () -> searches() == 1);
        // The period button opens a dialog; pressing its direct-period item makes a second search.
        AppTestSupport.press(activity, R.id.btn_ts_duration);
        AppTestSupport.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TotalSearchFragment.DURATION_DIRECT);
        AppTestSupport.waitFor("the search with the period", () -> searches() == 2);
        String body = AppTestSupport.lastBody(server, "P340");
        // The direct period sends dateDiv "period" with toDate set to today's local date as
        // yyyy-MM-dd, so a run that crosses midnight can fail.
        assertTrue(body, body.contains("\"dateDiv\":\"period\"")
                && body.contains("\"toDate\":\"" + DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()) + "\""));
    }

    @Test
    public void blankSearchSendsNoRequest() throws Exception {
        TSearchMainActivity activity = openSearch();
        // A word of spaces only is treated as blank.
        search(activity, "  ");
        // One idle turn lets any queued work run before the requests are counted.
        AppTestSupport.waitFor("idle", () -> true);
        assertEquals(0, searches());
    }
}
