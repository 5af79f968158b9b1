/*
 * Robolectric tests that drive the documents screen against a stub gateway server and check both
 * what the screens show and which request bodies reach the server. Before each test a fresh server
 * is started, and the openEdms and openContracts helpers leave an EdmsMainActivity with its
 * document list and the first document's detail loaded. Assertions fetch the last body sent for a
 * request code and find views inside the fragments tagged with IntentActions constants. After each
 * test, pending work is settled before the server stops.
 */
package com.ixriren.bizbox.next.tab.edms;

import static com.ixriren.bizbox.next.tab.AppTestSupport.lastBody;
import static com.ixriren.bizbox.next.tab.edms.DocsTestSupport.listOf;
import static com.ixriren.bizbox.next.tab.edms.DocsTestSupport.viewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Documents (EDMS): boxes, folders, the document list and its detail, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class EdmsTest {

    /**
     * Created anew for each test, so the request bodies the assertions read come only from that
     * test.
     */
    private GatewayServer server;
    private EdmsMainActivity edms;

    @Before
    public void openDocuments() throws Exception {
        // The server must be running before the screen opens, because opening it already sends
        // requests.
        server = AppTestSupport.startServer();
        edms = DocsTestSupport.openEdms(server);
        DocsTestSupport.openContracts(edms, server);
    }

    @After
    public void stopServer() {
        // Settling first lets work the test left queued run while the server can still answer it.
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void foldersListAndDetailFromTheMenu() throws Exception {
        // The body is passed as the failure message, so a failed check prints what was actually
        // sent.
        assertTrue(lastBody(server, "P117"), lastBody(server, "P117").contains("\"dir_cd\":\"D100\""));
        ListView docs = listOf(edms, IntentActions.EDMS_LIST);
        // Header rows sit in the adapter too and are subtracted, so only the two document rows are
        // counted.
        assertEquals(2, docs.getAdapter().getCount() - docs.getHeaderViewsCount());
        assertTrue(lastBody(server, "P119").contains("\"art_seq_no\":\"1001\""));
        assertEquals("12", ((TextView) viewOf(edms, IntentActions.EDMS_DETAIL, R.id.tv_search)).getText().toString());
    }

    @Test
    public void filesOpenOnlyWhenTheServerAllowsThem() throws Exception {
        // The first document's files are allowed, so its file button starts the attachment list
        // screen.
        viewOf(edms, IntentActions.EDMS_DETAIL, R.id.bv_file).performClick();
        AppTestSupport.waitForStart(IntentActions.ATTACH_FILE_LIST);

        // The second document's files are not allowed: a message instead of the list.
        ListView docs = listOf(edms, IntentActions.EDMS_LIST);
        // Adding 1 to the header count selects the second document row.
        AppTestSupport.pressRow(docs, docs.getHeaderViewsCount() + 1);
        // The detail loads asynchronously, so the test polls until its title switches to the
        // second document.
        AppTestSupport.waitFor("the second detail", () -> "Office lease".contentEquals(
                ((TextView) viewOf(edms, IntentActions.EDMS_DETAIL, R.id.tv_title)).getText()));
        viewOf(edms, IntentActions.EDMS_DETAIL, R.id.bv_file).performClick();
        DocsTestSupport.waitForDialog(edms.getString(R.string.edms_msg_authority));
        assertTrue(lastBody(server, "P170").contains("\"art_seq_no\":\"1002\""));
        // A null result shows that the refused file click started no further screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
    @Test
    public void aDocumentsCommentsOpenForThatDocument() throws Exception {
        AppTestSupport.press(viewOf(edms, IntentActions.EDMS_DETAIL, R.id.bv_comment));
        // The intent the comment button started is built into a live activity so its list can be
        // read.
        EdmsCommentActivity comments = DocsTestSupport.start(AppTestSupport.waitForStart(IntentActions.EDMS_COMMENT));
        ListView rows = ((com.ixriren.bizbox.next.tab.view.CommonSwipeListView) comments.findViewById(R.id.lv_comment)).getSwipeMenuListView();
        // The comments arrive later, so the test waits for at least one row beyond the headers.
        AppTestSupport.await("the comments", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        assertTrue(lastBody(server, "P120"), lastBody(server, "P120").contains("\"art_seq_no\":\"1001\""));
        // Rendering the row at the header count gives the view of the first comment.
        assertTrue(DocsTestSupport.textIn(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("Signed copy is in the safe."));
    }

    @Test
    public void theApprovalBoxSearchScreenAsksForTheTypedWord() throws Exception {
        // The search screen is built directly from an intent whose data extra is a JSON string
        // with a menu_cd field.
        EdmsSearchActivity search = DocsTestSupport.start(new Intent(edms, EdmsSearchActivity.class).putExtra("data", "{\"menu_cd\":\"21\"}"));
        EmployeeNameSearchEditClearTextBox box = search.findViewById(R.id.tv_search_word);
        box.setTextString("lease");
        // The IME search action on the completion view is what sends the search request.
        box.getEmployeeNameCompletionView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor("the search", () -> lastBody(server, "P123") != null);
        assertTrue(lastBody(server, "P123"), lastBody(server, "P123").contains("\"searchValue\":\"lease\""));
    }

    @Test
    public void theApprovalBoxListsSearchAsksForTheTypedWord() throws Exception {
        // as a tap on an approval-document box row does
        ((BoxListFragment) edms.getSupportFragmentManager().findFragmentByTag(IntentActions.EDMS_BOX_LIST)).openBoxFragment(null, new EdmsBoxData(EDMS_BOX_TYPE.EADOC, 2));
        // Opening the box already sends a P123 request, before any search word is typed.
        AppTestSupport.waitFor("the box's list", () -> lastBody(server, "P123") != null);
        ((CommonSwipeListView) viewOf(edms, IntentActions.EDMS_LIST, R.id.lv_edms_list)).getSearchBox().performClick();
        AppTestSupport.waitFor("the search", () -> viewOf(edms, IntentActions.EDMS_LIST, R.id.tv_search_word) != null);
        EmployeeNameSearchEditClearTextBox box = (EmployeeNameSearchEditClearTextBox) viewOf(edms, IntentActions.EDMS_LIST, R.id.tv_search_word);
        box.setTextString("lease");
        box.getEmployeeNameCompletionView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // lastBody is already non-null from opening the box, so the test waits for a body that
        // contains the typed word, which only the search request can have.
        AppTestSupport.waitFor("the search's request", () -> lastBody(server, "P123").contains("\"searchValue\":\"lease\""));
    }
}
