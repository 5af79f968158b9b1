/*
 * Drives the message screens under Robolectric against a stub gateway that each test starts and
 * stops, checking both screen content and the named requests and body fragments the server
 * records. openMessages logs in, waits for the organisation chart and loads the all-messages list.
 * openFirst opens the first message, answer presses a detail button and builds the write screen it
 * starts, and send presses the title's send action. search and openReservations reach the search
 * fragment and the reservation box, and cancelReservations confirms a cancel and returns the
 * request body it caused. Each started activity is read from a shadow and built by hand.
 */
package com.ixriren.bizbox.next.tab.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.BoardTest;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messages from the main menu: the list, reading one, answering it. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Stub gateway for the current test. It is created in setUp and stopped in stopServer.
     */
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // The app is settled before the server stops, so its work still under way ends while the
        // server answers.
        AppTestSupport.settle();
        server.stop();
    }

    static CommonSwipeListView all(MsgMainActivity screen) {
        // Null while the list fragment or its view is missing. Otherwise it is the all-messages
        // list inside the fragment.
        MessageListFragment f = (MessageListFragment) screen.findFragmentByTag(IntentActions.MESSAGE_LIST);
        return f == null || f.getView() == null ? null : (CommonSwipeListView) f.getView().findViewById(R.id.msg_list_all);
    }

    public static MsgMainActivity openMessages(GatewayServer server) throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        // Names and recipients come from the organisation chart
        com.ixriren.bizbox.next.tab.BizboxNextApplication app = (com.ixriren.bizbox.next.tab.BizboxNextApplication) org.robolectric.RuntimeEnvironment.getApplication();
        AppTestSupport.waitFor("the organisation chart", () ->
                com.ixriren.bizbox.next.tab.BizboxNextApplication.isWritablePermission(MenuType.BOARD, app, app.getNextSContext()));
        MenuType.MESSAGE.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        MsgMainActivity screen = Robolectric.buildActivity(MsgMainActivity.class, intent).setup().get();
        // The stub serves two messages, so a count of 2 marks the list as loaded.
        AppTestSupport.waitFor("the messages", () -> all(screen) != null && all(screen).getListAdapter().getCount() == 2);
        return screen;
    }

    /** Opens the first message (unread, from Kim to me and Lee). */
    static MessageDetailFragment openFirst(MsgMainActivity screen) throws Exception {
        ListView lv = all(screen).getSwipeMenuListView();
        // The search box sits in the list as its header
        AppTestSupport.pressRow(lv, lv.getHeaderViewsCount());
        // The fragment is looked up once, right after the press. The wait then needs both its view
        // and the first message's served text.
        MessageDetailFragment detail = (MessageDetailFragment) screen.findFragmentByTag(IntentActions.MESSAGE_DETAIL);
        AppTestSupport.waitFor("the message", () -> detail.getView() != null
                && "Team dinner at seven".equals(((TextView) detail.getView().findViewById(R.id.tv_contents)).getText().toString()));
        return detail;
    }

    /** Presses a detail button and opens the write screen it starts. */
    static MsgWriteActivity answer(MsgMainActivity screen, MessageDetailFragment detail, int button) throws Exception {
        // The home may have started its info screen; the list may reload the detail, whose
        // buttons do nothing until it is back, as a user finds who taps again.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A one-slot array lets the lambda hand out the started intent, since a lambda may only
        // capture effectively final locals.
        Intent[] intent = new Intent[1];
        // Each poll clicks the button again and takes the next started activity. A click the
        // detail ignores is therefore retried until one starts a screen.
        AppTestSupport.waitFor("the write screen", () -> {
            detail.getView().findViewById(button).performClick();
            intent[0] = shadowOf(screen).getNextStartedActivity();
            return intent[0] != null;
        });
        assertEquals(MsgWriteActivity.class.getName(), AppTestSupport.activityOf(intent[0]));
        return Robolectric.buildActivity(MsgWriteActivity.class, intent[0]).setup().get();
    }

    /** Presses send in the write screen's title bar. */
    static void send(MsgWriteActivity write) throws Exception {
        AppTestSupport.pressTitle(write, CommonTitleView.TYPE_SEND);
    }

    static String dialogMessage() {
        // Reads the text of the latest dialog's message view. Callers use it right after a send
        // that was refused.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void replyAllAnswersTheSenderAndOtherReceiversButNotMe() throws Exception {
        MsgMainActivity screen = openMessages(server);
        MsgWriteActivity write = answer(screen, openFirst(screen), R.id.btn_reply_all);
        send(write);
        AppTestSupport.waitFor("the send", () -> BoardTest.sent(server, "P239", "recvEmpSeq"));
        String body = null;
        // Each match overwrites the last, so the body kept is that of the last P239 request.
        for (GatewayServer.Request r : server.getRequests()) {
            if ("P239".equals(r.name)) {
                body = r.body;
            }
        }
        // The part from the recvEmpSeq key to the first ']' is the receiver id array. For
        // "recvEmpSeq":["10002","10004"], this yields the same text with the closing bracket cut
        // off.
        String to = body.substring(body.indexOf("\"recvEmpSeq\""));
        to = to.substring(0, to.indexOf(']'));
        // Ids are matched with their quotes, so "10001" cannot match inside a longer id. The
        // sender and the other receiver must be in, and the user's own id 10001 must be out.
        assertTrue(to, to.contains("\"10002\"") && to.contains("\"10004\"") && !to.contains("\"10001\""));
    }

    @Test
    public void noRecipientOrNoContentStopsSendingWithItsMessage() throws Exception {
        MsgMainActivity screen = openMessages(server);
        // Screens the home started on its own (e.g. the service info) are not this click's.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A new message from the floating button starts the write screen directly, with no
        // permission screen in between.
        all(screen).findViewById(R.id.btn_floating).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MsgWriteActivity.class.getName(), AppTestSupport.activityOf(intent));
        MsgWriteActivity write = Robolectric.buildActivity(MsgWriteActivity.class, intent).setup().get();
        ((EditText) write.findViewById(R.id.et_message_contents)).setText("Hello");
        // There is content but no receiver, so the refusal shows msg_reciver_select.
        send(write);
        assertEquals(write.getString(R.string.msg_reciver_select), dialogMessage());

        // The reply takes its receiver from the message, but its content is cleared, so the
        // refusal here is msg_content_input.
        MsgWriteActivity reply = answer(screen, openFirst(screen), R.id.btn_reply);
        ((EditText) reply.findViewById(R.id.et_message_contents)).setText("");
        send(reply);
        assertEquals(reply.getString(R.string.msg_content_input), dialogMessage());
        // Neither refused send produced a P239 request.
        assertTrue(!server.getRequests().toString().contains("P239"));
    }

    @Test
    public void searchFindsMessagesByTheTypedWord() throws Exception {
        MsgMainActivity screen = openMessages(server);
        MessageSearchFragment search = search((MessageListFragment) screen.findFragmentByTag(IntentActions.MESSAGE_LIST), all(screen), "dinner");
        CommonSwipeListView results = search.getView().findViewById(R.id.lv_search_result);
        AppTestSupport.waitFor("the results", () -> results.getListAdapter().getCount() == 1);
        // The search request carries the word under searchWord.
        assertTrue(BoardTest.sent(server, "P237", "\"searchWord\":\"dinner\""));
    }

    /** Presses the search box over a list of the message list and searches for the word; the search screen. */
    private static MessageSearchFragment search(MessageListFragment list, CommonSwipeListView box, String typed) {
        ((View) org.robolectric.util.ReflectionHelpers.getField(box, "searchBox")).performClick();
        // Idling and then executing pending transactions commits the child fragment transaction
        // started by the reflective click on searchBox, so findFragmentByTag sees the search
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildFragmentManager().executePendingTransactions();
        MessageSearchFragment search = (MessageSearchFragment) list.getChildFragmentManager().findFragmentByTag(IntentActions.MESSAGE_SEARCH);
        org.junit.Assert.assertNotNull(String.valueOf(list.getChildFragmentManager().getFragments()), search);
        // The word goes into the completion view inside the employee-name search box.
        // IME_ACTION_SEARCH then acts as the keyboard's search key.
        EditText word = ((com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox) search.getView().findViewById(R.id.et_search_word)).getEmployeeNameCompletionView();
        word.setText(typed);
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** Opens the reservation box of the message list; its list, once both reservations are in. */
    private static CommonSwipeListView openReservations(View box) throws Exception {
        // Pressing the reservation box shows its list. The stub serves two reservations, so a
        // count of 2 marks it loaded.
        AppTestSupport.press(box, R.id.msg_box_reservation);
        CommonSwipeListView reserved = box.findViewById(R.id.msg_list_reservation);
        AppTestSupport.waitFor("the reservations", () -> reserved.getListAdapter().getCount() == 2);
        return reserved;
    }

    /** Presses the reservation cancel shown in the view and confirms it; what the cancel sends. */
    private String cancelReservations(View shown) throws Exception {
        AppTestSupport.press(shown, R.id.msg_menu_reservation_cancel);
        // The cancel asks for confirmation, and confirming the latest dialog lets the request go
        // out.
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        // The wait holds until some P318 body is recorded, and the last one, the request this
        // cancel sent, is returned.
        AppTestSupport.waitFor("the cancel", () -> AppTestSupport.lastBody(server, "P318") != null);
        return AppTestSupport.lastBody(server, "P318");
    }

    @Test
    public void listShowsMessagesAndReadingOneAnswersItsSender() throws Exception {
        MsgMainActivity screen = openMessages(server);
        // The first load of the list sends searchType "0".
        assertTrue(BoardTest.sent(server, "P237", "\"searchType\":\"0\""));
        ListView lv = all(screen).getSwipeMenuListView();
        ListAdapter adapter = all(screen).getListAdapter();
        View row = adapter.getView(0, null, lv);
        assertEquals("Team dinner at seven", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());

        MessageDetailFragment detail = openFirst(screen);
        // The detail request names the message by msgId "9001", sent as a string.
        assertTrue(BoardTest.sent(server, "P238", "\"msgId\":\"9001\""));
        // Reading an unread message marks it read in the list
        assertEquals("Y", ((com.ixriren.bizbox.next.tab.message.data.MsgListItem) adapter.getItem(0)).getReadYn());

        // A plain reply goes only to the sender, whose id 10002 must be in the send.
        MsgWriteActivity write = answer(screen, detail, R.id.btn_reply);
        ((EditText) write.findViewById(R.id.et_message_contents)).setText("I will be there");
        send(write);
        AppTestSupport.waitFor("the send", () -> BoardTest.sent(server, "P239", "I will be there"));
        assertTrue(BoardTest.sent(server, "P239", "10002"));
    }

    @Test
    public void cancellingOneSelectedReservationSendsOnlyItsId() throws Exception {
        View box = ((MessageListFragment) openMessages(server).findFragmentByTag(IntentActions.MESSAGE_LIST)).getView();
        CommonSwipeListView reserved = openReservations(box);
        // the first message opens by itself; its answers end edit mode when they land, so they come first
        AppTestSupport.settle();
        // Edit mode is entered before the row press, so the press picks a row for the cancel.
        AppTestSupport.press(box, R.id.msg_menu_edit);
        ListView lv = reserved.getSwipeMenuListView();
        // The second: the first, the open message, keeps its highlight until the rows redraw
        AppTestSupport.pressRow(lv, lv.getHeaderViewsCount() + 1);
        String sent = cancelReservations(box);
        // msgIds holds only 9102, one entry, so the other reservation was not picked up.
        assertTrue(sent, sent.contains("\"msgIds\":[\"9102\"]"));
    }

    @Test
    public void cancellingOneFoundReservationSendsOnlyItsId() throws Exception {
        MessageListFragment list = (MessageListFragment) openMessages(server).findFragmentByTag(IntentActions.MESSAGE_LIST);
        CommonSwipeListView reserved = openReservations(list.getView());
        // Settling first, as in the test above, lets the automatic opening's answers land before
        // the search starts.
        AppTestSupport.settle();
        // The search runs over the reservation list, and both served reservations match "report".
        MessageSearchFragment search = search(list, reserved, "report");
        CommonSwipeListView results = search.getView().findViewById(R.id.lv_search_result);
        AppTestSupport.waitFor("the results", () -> results.getListAdapter().getCount() == 2);
        ListView lv = results.getSwipeMenuListView();
        // In the results, a long press picks the second row at header count plus one. The cancel
        // is then pressed within the search screen's own view.
        AppTestSupport.longPress(lv, lv.getHeaderViewsCount() + 1);
        String sent = cancelReservations(search.getView());
        assertTrue(sent, sent.contains("\"msgIds\":[\"9102\"]"));
    }

    @Test
    public void forwardedContentKeepsItsGivenRecipients() throws Exception {
        MsgMainActivity screen = openMessages(server);
        // The intent is built directly with the forward-content action, with "data" carrying the
        // text and "data3" the receiver ids. No list row or detail is involved.
        Intent intent = new Intent(screen, MsgWriteActivity.class).setAction(IntentActions.ACTION_MSG_FORWARD_CONTENT)
                .putExtra("data", "Minutes of the meeting").putExtra("data3", new String[]{"10002"});
        send(Robolectric.buildActivity(MsgWriteActivity.class, intent).setup().get());
        AppTestSupport.waitFor("the send", () -> BoardTest.sent(server, "P239", "Minutes of the meeting"));
        // The given receiver 10002 goes out with the text as it was passed.
        assertTrue(BoardTest.sent(server, "P239", "10002"));
    }
}
