/*
 * Checks the alert screens against a stub gateway in three cases: the board title's notice button
 * opening board alerts, an alert list opened by intent for one event type, and the board's alert
 * badge. Each test starts its own server, which lets missingAlertCountShowsNoBadge start one whose
 * count answer is replaced from a temporary folder. stopServer settles the app and stops it.
 * alerts reads the alert list's adapter, and badge reads the badge text, with a hidden badge read
 * as an empty string.
 */
package com.ixriren.bizbox.next.tab.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.BoardTest;
import com.ixriren.bizbox.next.tab.board.NotiCommentActivity;
import com.ixriren.bizbox.next.tab.board.NotiDetailActivity;
import com.ixriren.bizbox.next.tab.board.NotiMainActivity;
import com.ixriren.bizbox.next.tab.board.ServerData;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alert lists: a menu's alerts from its title's notice button, the older notice list, the counts. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Temporary folder holding the replaced server answer. JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer server;

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    private static ListAdapter alerts(NoticeMainActivity screen) {
        return ((CommonSwipeListView) screen.findViewById(R.id.lv_notice_list)).getListAdapter();
    }

    private static String badge(NotiMainActivity board) {
        View button = BoardTest.fragment(board, IntentActions.BOARD_LIST).getView().findViewById(R.id.common_title_right_second_notice);
        TextView count = button.findViewById(R.id.iv_notice_count);
        // A hidden count reads as "", so a badge with no number and no badge at all compare the
        // same.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void boardNoticeButtonListsBoardAlertsAndOpensTheCommentedPost() throws Exception {
        server = AppTestSupport.startServer();
        NotiMainActivity board = BoardTest.openBoard(server);
        // the count comes in its own answer, which may follow the posts
        AppTestSupport.waitFor("the board's alert count", () -> "4".equals(badge(board)));

        // The second title button on the board list opens the alert list.
        BoardTest.fragment(board, IntentActions.BOARD_LIST).getView().findViewById(R.id.common_title_second_right).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(NoticeMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        NoticeMainActivity screen = Robolectric.buildActivity(NoticeMainActivity.class, intent).setup().get();
        // The stub serves two board alerts, and the list request names eventType BOARD.
        AppTestSupport.waitFor("the alerts", () -> alerts(screen).getCount() == 2);
        assertTrue(BoardTest.sent(server, "P353", "\"eventType\":\"BOARD\""));
        ListView list = ((CommonSwipeListView) screen.findViewById(R.id.lv_notice_list)).getSwipeMenuListView();
        // A null convert view inflates a fresh row for position 0.
        View row = alerts(screen).getView(0, null, list);
        assertEquals("New comment", ((TextView) row.findViewById(R.id.notice_title)).getText().toString());

        // The comment alert opens the post, which opens its comments at that comment
        AppTestSupport.pressRow(list, 0);
        // The list has no header here, so row 0 is the first alert. Pressing it sends a read mark
        // naming B2002 before the post opens.
        AppTestSupport.waitFor("the read mark", () -> BoardTest.sent(server, "P354", "B2002"));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotiDetailActivity.class.getName(), AppTestSupport.activityOf(detail));
        NotiDetailActivity post = Robolectric.buildActivity(NotiDetailActivity.class, detail).setup().get();
        AppTestSupport.waitFor("the comments", () -> {
            // peekNextStartedActivity leaves the intent in the queue, so the wait can poll without
            // consuming it, and the getNextStartedActivity call below reads the same intent.
            Intent next = shadowOf(post).peekNextStartedActivity();
            return next != null && NotiCommentActivity.class.getName().equals(AppTestSupport.activityOf(next));
        });
        // The comment screen starts with reply seq "32", the comment the alert points at. The post
        // itself was fetched with artNo "7001".
        assertEquals("32", shadowOf(post).getNextStartedActivity().getStringExtra(NotiCommentActivity.EXTRA_REPLY_SEQ));
        assertTrue(BoardTest.sent(server, "P102", "\"artNo\":\"7001\""));
    }

    @Test
    public void noticeListShowsTheMenusAlertsAndMarksOneRead() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginToMain(server);
        // As a menu's notice button opens it on servers without the newer alert list
        Intent intent = new Intent(IntentActions.ACTION_NOTICE_LIST);
        // The event type extra picks which menu's alerts load. Here it is EAPPROVAL, which P185
        // sends as eventType.
        intent.putExtra("extra_event_type", "EAPPROVAL");
        NoticeMainActivity screen = Robolectric.buildActivity(NoticeMainActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the alerts", () -> alerts(screen).getCount() == 2);
        assertTrue(BoardTest.sent(server, "P185", "\"eventType\":\"EAPPROVAL\""));
        ListView list = ((CommonSwipeListView) screen.findViewById(R.id.lv_notice_list)).getSwipeMenuListView();
        View row = alerts(screen).getView(0, null, list);
        // The title comes from a string resource for the event type, while the content is the
        // served text.
        assertEquals(screen.getString(R.string.notice_eapproval_arrive), ((TextView) row.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("Travel expense report is waiting", ((TextView) row.findViewById(R.id.notice_content)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.notice_time)).getText().toString().isEmpty());
        // A new day starts a date row
        assertEquals(View.VISIBLE, alerts(screen).getView(1, null, list).findViewById(R.id.layout_date_row).getVisibility());

        AppTestSupport.pressRow(list, 0);
        // Row 0 is alert 5002, and pressing it sends its alertSeq in P186.
        AppTestSupport.waitFor("the read mark", () -> BoardTest.sent(server, "P186", "\"alertSeq\":\"5002\""));
    }

    @Test
    public void missingAlertCountShowsNoBadge() throws Exception {
        // The P352 answer for BOARD is replaced with a successful result that holds no count.
        server = ServerData.startWith(folder.newFolder(), "P352/BOARD.json",
                "{\"resultCode\":\"0\",\"resultMessage\":\"success\",\"result\":{}}");
        NotiMainActivity board = BoardTest.openBoard(server);
        // The badge is checked only once the count request has gone out.
        AppTestSupport.waitFor("the count", () -> BoardTest.sent(server, "P352", "\"BOARD\""));
        assertEquals("", badge(board));
    }
}
