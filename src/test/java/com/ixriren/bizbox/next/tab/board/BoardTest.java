/*
 * Robolectric tests of the board screens. Each test runs against a GatewayServer that is started
 * before it and stopped after it. openBoard logs in, waits until the user's write right and
 * employee record are both loaded, then launches the board from the menu and waits for the recent
 * posts. The other helpers find fragments by their intent-action tags, read their list adapters,
 * and search the server's request log by protocol id and body text. The tests step through screens
 * by building the activity for each recorded intent, and they pass results back by hand where a
 * screen returns one. They check both what is shown and which requests were sent.
 */
package com.ixriren.bizbox.next.tab.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.board.data.ReplyListData;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The board from the main menu: tabs, folders and boards, posts, a post's detail, writing, comments. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * Gives the ended-event test a fresh directory for its copy of the server data; JUnit removes
     * it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The ended-event test replaces this field with another server after stopping the first, so
     * stopServer always stops whichever one is current.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // The server is stopped only after the app's pending work is settled.
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in, waits for the organisation chart (write rights), opens the board from the main menu. */
    public static NotiMainActivity openBoard(GatewayServer server) throws Exception {
        // loginToMain returns a controller, and get yields the main activity it drives.
        MainActivity main = AppTestSupport.loginToMain(server).get();
        // The user's write right on the board comes with the chart
        BizboxNextApplication app = (BizboxNextApplication) RuntimeEnvironment.getApplication();
        // The write right and the employee lookup both depend on data that arrives after login, so
        // the board is launched only once both are in place.
        AppTestSupport.waitFor("the write permission", () -> {
            try {
                return BizboxNextApplication.isWritablePermission(MenuType.BOARD, app, app.getNextSContext())
                        && OrganizeHelper.getInstance(app, null).getEmployee(app.getNextSContext().getEmpSeq(), true) != null;
            } catch (IllegalStateException e) {
                return false; // the download closed the database under the query: ask again
            }
        });
        // launch records the board's intent on main; Robolectric does not run the activity, so it
        // is built below.
        MenuType.BOARD.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotiMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        // setup takes the activity through create, start and resume, which lets its fragments
        // attach.
        NotiMainActivity board = Robolectric.buildActivity(NotiMainActivity.class, intent).setup().get();
        // listOf gives an empty adapter until the fragment, its view and its adapter exist, so
        // polling count > 0 cannot fail on null.
        AppTestSupport.waitFor("the recent posts", () -> listOf(board, IntentActions.BOARD_LIST, R.id.lv_noti_list).getCount() > 0);
        return board;
    }

    /**
     * The board's fragments are registered with intent-action names as their tags, for example
     * IntentActions.NOTI_LIST.
     */
    public static Fragment fragment(NotiMainActivity board, String tag) {
        return board.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Never returns null. A missing fragment, missing view, missing list or missing adapter all
     * give an empty ArrayAdapter, so polling callers can always call getCount.
     */
    public static ListAdapter listOf(NotiMainActivity board, String tag, int id) {
        Fragment f = fragment(board, tag);
        View view = f == null || f.getView() == null ? null : f.getView().findViewById(id);
        if (view == null) {
            return new android.widget.ArrayAdapter<Object>(board, 0);
        }
        // CommonSwipeListView hands out its adapter through getListAdapter. Any other view under
        // the id must be a ListView, or the cast fails.
        ListAdapter adapter = view instanceof CommonSwipeListView ? ((CommonSwipeListView) view).getListAdapter()
                : ((ListView) view).getAdapter();
        return adapter == null ? new android.widget.ArrayAdapter<Object>(board, 0) : adapter;
    }

    /**
     * True when any logged request with protocol pid has a body containing text. Order and count
     * are ignored, so a request from an earlier step also matches.
     */
    public static boolean sent(GatewayServer server, String pid, String text) {
        for (GatewayServer.Request request : server.getRequests()) {
            if (pid.equals(request.name) && request.body != null && request.body.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the folder view and the board "Company news", and waits for its posts. */
    static NotiListFragment openCompanyNews(NotiMainActivity board, GatewayServer server) throws Exception {
        // The more button switches the BOARD_LIST fragment from recent posts to its folder and
        // board list.
        board.findViewById(R.id.noti_top_boxmenu_more).performClick();
        // The default data gives exactly two boards here.
        AppTestSupport.waitFor("the boards", () -> listOf(board, IntentActions.BOARD_LIST, R.id.lv_noti_box_list).getCount() == 2);
        ListView boxes = fragment(board, IntentActions.BOARD_LIST).getView().findViewById(R.id.lv_noti_box_list);
        // The row is built straight from the adapter, so its text can be read without laying out
        // the list.
        View row = boxes.getAdapter().getView(0, null, boxes);
        assertEquals("Company news", ((TextView) row.findViewById(R.id.tv_box_name)).getText().toString());
        assertEquals("3/12", ((TextView) row.findViewById(R.id.tv_box_count)).getText().toString());
        // Pressing the first row opens that board; its posts show in the separate NOTI_LIST
        // fragment.
        AppTestSupport.pressRow(boxes, 0);
        AppTestSupport.waitFor("the board's posts", () -> listOf(board, IntentActions.NOTI_LIST, R.id.lv_noti_list).getCount() == 2);
        return (NotiListFragment) fragment(board, IntentActions.NOTI_LIST);
    }

    @Test
    public void menuShowsRecentPostsFoldersAndABoardsPosts() throws Exception {
        NotiMainActivity board = openBoard(server);
        ListAdapter recent = listOf(board, IntentActions.BOARD_LIST, R.id.lv_noti_list);
        assertEquals("Office move on Friday", ((NotiListData) recent.getItem(0)).getArtTitle());
        // Loading the recent posts asks P292 for page 1.
        assertTrue(sent(server, "P292", "\"currentPage\":\"1\""));

        openCompanyNews(board, server);
        // The folder view asks P291 for level 1, and opening the board asks P101 for board 501.
        assertTrue(sent(server, "P291", "\"dir_lvl\":\"1\""));
        assertTrue(sent(server, "P101", "\"boardNo\":\"501\""));
        ListAdapter posts = listOf(board, IntentActions.NOTI_LIST, R.id.lv_noti_list);
        assertEquals("Quarterly results", ((NotiListData) posts.getItem(1)).getArtTitle());
    }

    @Test
    public void categoryFilterReloadsTheBoardsPosts() throws Exception {
        NotiMainActivity board = openBoard(server);
        NotiListFragment list = openCompanyNews(board, server);
        CommonSwipeListView posts = list.getView().findViewById(R.id.lv_noti_list);
        // Header rows sit in the inner list's adapter ahead of the posts, so they can be built by
        // position.
        ListView rowsOfPosts = posts.getSwipeMenuListView();
        // The category header (after the search box's header)
        TextView category = null;
        // The loop stops at the first header that has a category label; the search box header has
        // none.
        for (int i = 0; category == null && i < rowsOfPosts.getHeaderViewsCount(); i++) {
            category = rowsOfPosts.getAdapter().getView(i, null, rowsOfPosts).findViewById(R.id.tv_category);
        }
        // The row that holds the label is pressed, not the label itself.
        AppTestSupport.press((View) category.getParent());
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(NotiCategoryActivity.class.getName(), AppTestSupport.activityOf(intent));

        // The category screen gets a copy, and the original intent is kept for receiveResult
        // below, which matches the result to the request that started it.
        NotiCategoryActivity categories = Robolectric.buildActivity(NotiCategoryActivity.class, new Intent(intent)).setup().get();
        ListView rows = categories.findViewById(R.id.list_category);
        // The category screen offers three entries.
        assertEquals(3, rows.getAdapter().getCount());
        // Picking a row closes the category screen at once.
        AppTestSupport.pressRow(rows, 2);
        assertTrue(categories.isFinishing());
        // Both activities were built separately, so the result is delivered to the board by hand.
        shadowOf(board).receiveResult(intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        // Picking the third entry reloads the posts with remark_no 2, and the header then reads
        // "Event".
        AppTestSupport.waitFor("the filtered posts", () -> sent(server, "P101", "\"remark_no\":\"2\""));
        assertEquals("Event", category.getText().toString());
    }

    @Test
    public void postDetailShowsTheContentAndOpensItsAttachments() throws Exception {
        NotiMainActivity board = openBoard(server);
        // The detail fragment lives on the board's main screen; the wait ends when it shows the
        // first recent post.
        AppTestSupport.waitFor("the post", () -> fragment(board, IntentActions.NOTI_DETAIL).getView() != null
                && "Office move on Friday".equals(((TextView) fragment(board, IntentActions.NOTI_DETAIL).getView()
                .findViewById(R.id.tv_title)).getText().toString()));
        View detail = fragment(board, IntentActions.NOTI_DETAIL).getView();
        // The detail was loaded through P102 for article 7001.
        assertTrue(sent(server, "P102", "\"artNo\":\"7001\""));
        assertEquals("Kim Minsu", ((TextView) detail.findViewById(R.id.tv_noti_writer)).getText().toString());
        assertEquals("14", ((TextView) detail.findViewById(R.id.tv_noti_read_count)).getText().toString());

        // The attachment entry opens the file list through an intent with the ATTACH_FILE_LIST
        // action.
        View files = detail.findViewById(R.id.nv_file);
        assertEquals(View.VISIBLE, files.getVisibility());
        files.performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(IntentActions.ATTACH_FILE_LIST, intent.getAction());
        // A non-null activity shows that the action resolves to a screen of the app.
        assertNotNull(AppTestSupport.activityOf(intent));
        // The file list travels as a string extra that names the attachment.
        assertTrue(intent.getStringExtra("exrta_file_list").contains("floor-plan"));
    }

    @Test
    public void writeButtonSendsTheTypedPost() throws Exception {
        NotiMainActivity board = openBoard(server);
        NotiListFragment list = openCompanyNews(board, server);
        CommonSwipeListView posts = list.getView().findViewById(R.id.lv_noti_list);
        // The write button shows because openBoard waited for the write right.
        assertEquals(View.VISIBLE, posts.getFloatingButton().getVisibility());
        posts.getFloatingButton().performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(NotiWriteActivity.class.getName(), AppTestSupport.activityOf(intent));

        NotiWriteActivity write = Robolectric.buildActivity(NotiWriteActivity.class, intent).setup().get();
        // The board's options (P115) hide the alarm bar once they arrive
        AppTestSupport.waitFor("the board options", () -> sent(server, "P115", "501")
                && write.findViewById(R.id.ll_alim).getVisibility() == View.GONE);
        ((EditText) write.findViewById(R.id.et_title)).setText("Lunch menu");
        ((EditText) write.findViewById(R.id.et_contents)).setText("Noodles on Tuesday");
        // The right-hand button in the title bar sends the post.
        write.findViewById(R.id.common_title_right).performClick();
        // P104 carries both the typed title and the typed content.
        AppTestSupport.waitFor("the post", () -> sent(server, "P104", "Lunch menu"));
        assertTrue(sent(server, "P104", "Noodles on Tuesday"));
        AppTestSupport.waitFor("the success message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the success message closes the write screen.
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        assertTrue(write.isFinishing());
    }

    @Test
    public void commentsListWriteAndDelete() throws Exception {
        NotiMainActivity board = openBoard(server);
        // The comment entry becomes visible once the detail of the first post has loaded.
        AppTestSupport.waitFor("the post", () -> fragment(board, IntentActions.NOTI_DETAIL).getView() != null
                && fragment(board, IntentActions.NOTI_DETAIL).getView().findViewById(R.id.nv_comment).getVisibility() == View.VISIBLE);
        fragment(board, IntentActions.NOTI_DETAIL).getView().findViewById(R.id.nv_comment).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(NotiCommentActivity.class.getName(), AppTestSupport.activityOf(intent));

        NotiCommentActivity comments = Robolectric.buildActivity(NotiCommentActivity.class, intent).setup().get();
        CommonSwipeListView list = comments.findViewById(R.id.lv_noti_list_comment);
        // The comment screen loads its list through P103 for article 7001; two comments are
        // expected.
        AppTestSupport.waitFor("the comments", () -> list.getListAdapter().getCount() == 2);
        assertTrue(sent(server, "P103", "\"artNo\":\"7001\""));
        assertEquals("Boxes are in the lobby.", ((ReplyListData) list.getListAdapter().getItem(1)).getReply_content());

        ((EditText) comments.findViewById(R.id.et_input_comment)).setText("Thanks!");
        // Sends the typed text as a new comment through P105.
        comments.findViewById(R.id.btn_send_comment).performClick();
        AppTestSupport.waitFor("the comment", () -> sent(server, "P105", "Thanks!"));

        // Own comment: the menu offers delete (third entry), which asks first
        AppTestSupport.waitFor("the reload", () -> list.getListAdapter().getCount() == 2);
        // Rows are pressed on the inner list view that CommonSwipeListView wraps.
        ListView rows = list.getSwipeMenuListView();
        AppTestSupport.longPress(rows, 0);
        // The long press opens the row menu as a dialog. It is read before the confirmation dialog
        // takes its place as the latest.
        Dialog menu = ShadowDialog.getLatestDialog();
        // Position 2 is the menu's third entry, delete.
        AppTestSupport.press(menu.getWindow().getDecorView(), 2);
        // The confirmation that delete asks for is now the latest dialog.
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        // Deleting the first row sends P106 with reply number 31.
        AppTestSupport.waitFor("the delete", () -> sent(server, "P106", "\"replyNo\":\"31\""));
    }

    @Test
    public void searchLooksForTheTypedWordsInTheChosenField() throws Exception {
        NotiMainActivity board = openBoard(server);
        NotiListFragment list = openCompanyNews(board, server);
        CommonSwipeListView posts = list.getView().findViewById(R.id.lv_noti_list);
        // searchBox is a private field of the list, so it is read by reflection.
        AppTestSupport.press((View) org.robolectric.util.ReflectionHelpers.getField(posts, "searchBox"));
        // The search screen is a child fragment of the list fragment, not of the board activity.
        AppTestSupport.waitFor("the search", () -> list.getChildFragmentManager().findFragmentByTag(IntentActions.NOTI_SEARCH) != null
                && list.getChildFragmentManager().findFragmentByTag(IntentActions.NOTI_SEARCH).getView() != null);
        View search = list.getChildFragmentManager().findFragmentByTag(IntentActions.NOTI_SEARCH).getView();
        // The field tabs are found by their view tags; "title" is one of them.
        TextView title = search.findViewWithTag("title");
        assertEquals(board.getString(R.string.board_search_title), title.getText().toString());
        AppTestSupport.press(title);
        // Selecting the title tab is what makes the search below send searchField "title".
        assertTrue(title.isSelected());

        EditText words = ((com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox) search.findViewById(R.id.tv_search_word))
                .getEmployeeNameCompletionView();
        words.setText("results");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor("the search", () -> sent(server, "P101", "\"searchValue\":\"results\""));
        assertTrue(sent(server, "P101", "\"searchField\":\"title\""));
    }

    @Test
    public void endedEventBoardShowsTheErrorAndAnEmptyList() throws Exception {
        // The default server is stopped before one built from altered data takes its place.
        server.stop();
        // Only P291 and P101 are replaced: the folder list holds a single event board, and P101
        // answers with error BOD003. The recent posts answer is left alone, so openBoard still
        // succeeds.
        server = ServerData.startWith(folder.newFolder(),
                "P291.json", "{\"resultCode\":\"0\",\"resultMessage\":\"success\",\"result\":{\"boardList\":["
                        + "{\"boardNo\":\"601\",\"board_title\":\"Events\",\"cat_type\":\"E\",\"total_art_cnt\":1,\"not_read_cnt\":0,"
                        + "\"dir_cd\":\"D601\",\"dir_lvl\":\"1\",\"leaf_yn\":\"Y\",\"win_board_no\":\"602\",\"boardOption\":{\"write_yn\":\"Y\"}}]}}",
                "P101.json", ServerData.error("BOD003", "The event is over"));
        NotiMainActivity board = openBoard(server);
        board.findViewById(R.id.noti_top_boxmenu_more).performClick();
        AppTestSupport.waitFor("the boards", () -> listOf(board, IntentActions.BOARD_LIST, R.id.lv_noti_box_list).getCount() == 1);
        ListView boxes = fragment(board, IntentActions.BOARD_LIST).getView().findViewById(R.id.lv_noti_box_list);
        // Drains earlier starts, so only a start caused by the error path would show at the end.
        while (shadowOf(board).getNextStartedActivity() != null) {
            // only what the error path starts counts below
        }
        AppTestSupport.pressRow(boxes, 0);
        // Waits for both the error dialog and the P101 request with type "P".
        AppTestSupport.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && sent(server, "P101", "\"type\":\"P\""));
        // The dialog shows the server's resultMessage as it came.
        assertEquals("The event is over", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        // After the error the list is empty, its fragment stays attached, nothing is started and
        // the board stays open.
        assertEquals(0, listOf(board, IntentActions.NOTI_LIST, R.id.lv_noti_list).getCount());
        assertTrue(fragment(board, IntentActions.NOTI_LIST).isAdded());
        assertEquals(null, shadowOf(board).getNextStartedActivity());
        assertTrue(!board.isFinishing());
    }
}
