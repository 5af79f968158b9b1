/*
 * Drives the mail screens under Robolectric against a stub gateway server that each test starts
 * and stops, then checks both what the screens show and which named requests, with which body
 * fragments, reached the server. The static helpers chain into one path: openMail logs in and
 * launches mail from the main menu, and openFirstMail presses the first inbox row and waits for
 * its detail fragment. nextAfterPermission, openWrite, typeRecipient and send then carry a new,
 * forwarded or reply mail through the write screen. Each start of the write screen goes through a
 * contact permission screen first, so nextAfterPermission must run before the write screen's
 * intent is read. Robolectric never runs a started activity by itself, so every intent is read
 * from a shadow and built by hand.
 */
package com.ixriren.bizbox.next.tab.mail_new;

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
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.stub.server.GatewayServer;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Mail from the main menu: the boxes and list, reading a mail, writing one. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    /**
     * Stub gateway for the current test. It is set in setUp and stopped in stopServer, so no test
     * sees another's recorded requests.
     */
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        // The grant goes on the application's shadow before any screen starts, so checks for
        // READ_CONTACTS report it as granted.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        server = AppTestSupport.startServer();
    }

    /** The next screen an activity starts, after the contact permission check it opens first. */
    static Intent nextAfterPermission(android.app.Activity from) {
        // Taking the next started activity removes it from the shadow's queue, so a later call
        // returns the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the permission screen is run through. Any other intent, or null when nothing was
        // started, is returned as it is.
        if (next != null && com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity.class.getName().equals(AppTestSupport.activityOf(next))) {
            // The permission screen is built with its intent and run through setup, and then the
            // main looper is idled so the work it posted runs. Whatever `from` started after it is
            // then read, which is why the same shadow is asked again.
            Robolectric.buildActivity(com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity.class, next).setup();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the inbox's first mail (unread, from Kim, to me and Lee, cc Park, one attachment). */
    static MailDetailFragment openFirstMail(MailMainActivity screen) throws Exception {
        // With one header row, getHeaderViewsCount is 1 and the first mail sits at list position
        // 1. Passing the header count keeps the press on the first mail whatever the header count
        // is.
        ListView lv = list(screen).getSwipeMenuListView();
        // The search box sits in the list as its header
        AppTestSupport.pressRow(lv, lv.getHeaderViewsCount());
        // The wait needs the served subject of the first inbox mail in the detail view, not only a
        // detail view.
        AppTestSupport.waitFor("the mail", () -> detail(screen).getView() != null
                && "Quarterly budget review".equals(((TextView) detail(screen).getView().findViewById(R.id.tv_subject)).getText().toString()));
        return detail(screen);
    }

    /** Opens the write screen, past its own contact permission check. */
    static MailWriteNewActivity openWrite(Intent intent) {
        // setup carries the activity through create, start and resume, so the write screen has its
        // views and has started its own permission screen by the time nextAfterPermission looks.
        MailWriteNewActivity write = Robolectric.buildActivity(MailWriteNewActivity.class, intent).setup().get();
        nextAfterPermission(write);
        return write;
    }

    /** Types an address into the recipient field, the cursor after it as typing leaves it. */
    static void typeRecipient(MailWriteNewActivity write, String address) {
        EditText receiver = write.findViewById(R.id.et_receiver);
        receiver.setText(address);
        receiver.setSelection(address.length());
    }

    /** Presses send on the write screen. */
    static void send(MailWriteNewActivity write) throws Exception {
        // Send is a title bar action of type TYPE_SEND and is reached through the title view, not
        // through a button id.
        AppTestSupport.pressTitle(write, CommonTitleView.TYPE_SEND);
    }

    @After
    public void stopServer() {
        // The app is settled before the server stops, so the work it still has under way ends
        // while the server answers.
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in and opens mail from the main menu, waiting for the inbox list. */
    static MailMainActivity openMail(GatewayServer server) throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        // MenuType.MAIL.launch starts the mail screen from main. Its intent is read back from
        // main's shadow and built by hand.
        MenuType.MAIL.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MailMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        MailMainActivity screen = Robolectric.buildActivity(MailMainActivity.class, intent).setup().get();
        // The stub inbox holds two mails, so a count of 2 marks the list as loaded rather than
        // merely created.
        AppTestSupport.waitFor("the inbox", () -> list(screen).getListAdapter() != null && list(screen).getListAdapter().getCount() == 2);
        return screen;
    }

    static CommonSwipeListView list(MailMainActivity screen) {
        // Yields null, not an exception, while the list fragment or its view is still missing.
        MailListFragment f = (MailListFragment) screen.findFragmentByTag(IntentActions.MAIL_LIST);
        return f == null || f.getView() == null ? null : (CommonSwipeListView) f.getView().findViewById(R.id.lv_mail_list);
    }

    static MailDetailFragment detail(MailMainActivity screen) {
        // The detail fragment is looked up by its tag on every call, so callers always get
        // whatever fragment holds that tag now.
        return (MailDetailFragment) screen.findFragmentByTag(IntentActions.MAIL_DETAIL);
    }

    @Test
    public void inboxListsMailsAndOpensOneWithItsAttachment() throws Exception {
        MailMainActivity screen = openMail(server);
        // The list request must carry mboxSeq 101, the box the inbox loads from. The sent box
        // later uses 102.
        assertTrue(BoardTest.sent(server, "P211", "\"mboxSeq\":101"));
        ListView lv = list(screen).getSwipeMenuListView();
        ListAdapter adapter = list(screen).getListAdapter();
        // getView with a null convert view inflates a fresh row, so the check reads the adapter's
        // binding of row 0 and not whatever the list has drawn.
        View row = adapter.getView(0, null, lv);
        assertEquals("Quarterly budget review", ((TextView) row.findViewById(R.id.tv_mail_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mail_file).getVisibility());
        // It is unread (seen 0), and shows so
        assertEquals(R.drawable.ico_mail_unread, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_mail_from)).getDrawable()).getCreatedFromResId());

        openFirstMail(screen);
        // The detail request names the mail by muid 5001. The read mark below sends the same id as
        // the string "5001" in muids.
        assertTrue(BoardTest.sent(server, "P213", "\"muid\":5001"));
        // Opening an unread mail marks it read, on the server and in the list
        assertTrue(BoardTest.sent(server, "P217", "\"muids\":\"5001\""));
        assertTrue(BoardTest.sent(server, "P217", "\"seen\":1"));
        // The seen flag is read straight from the adapter's item, so the check sees the list's own
        // copy go from 0 to 1.
        assertEquals(1, ((com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine) adapter.getItem(0)).getSeen());
        NoticeButtonView file = detail(screen).getView().findViewById(R.id.bv_file);
        assertEquals(View.VISIBLE, file.getVisibility());
        file.performClick();
        // The attachment button starts the attachment list with the files passed as a string under
        // "exrta_file_list". The check only asks that the file's name appears in it.
        Intent attach = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntentActions.ACTION_ATTACH_FILE_LIST, attach.getAction());
        assertTrue(attach.getStringExtra("exrta_file_list").contains("budget.xlsx"));

        // The boxes: the second tab is the sent box, with its own mails
        android.view.ViewGroup boxes = ((MailListFragment) screen.findFragmentByTag(IntentActions.MAIL_LIST)).getView().findViewById(R.id.mail_top_boxmenu);
        // There are four box tabs, and the second child is the sent box. Its list holds one mail,
        // so waiting for a count of 1 shows the switch has landed before the request for mboxSeq
        // 102 is checked.
        assertEquals(4, boxes.getChildCount());
        boxes.getChildAt(1).performClick();
        AppTestSupport.waitFor("the sent box", () -> list(screen).getListAdapter().getCount() == 1);
        assertTrue(BoardTest.sent(server, "P211", "\"mboxSeq\":102"));
    }

    /** Logs in and opens mail as a push that carries the redirect data does. */
    private MailMainActivity openPushed(String redirect) throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.MAIL.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The extra goes on the same intent the menu produced, so the screen starts as it does
        // from the menu but with the push's JSON to act on.
        intent.putExtra("redirect_data", redirect);
        return Robolectric.buildActivity(MailMainActivity.class, intent).setup().get();
    }

    @Test
    public void aPushWithoutItsBoxStillListsTheInbox() throws Exception {
        // A boxSeq and muid of "0" name no box to open, so the screen falls back to the inbox with
        // its two mails.
        MailMainActivity screen = openPushed("{\"recvList\":[{\"empSeq\":\"10001\",\"boxSeq\":\"0\",\"muid\":\"0\"}]}");
        AppTestSupport.waitFor("the inbox", () -> list(screen).getListAdapter() != null && list(screen).getListAdapter().getCount() == 2);
    }

    @Test
    public void aPushWithItsBoxAndMailOpensThatMail() throws Exception {
        // With boxSeq 101 and muid 5001, the screen goes to that mail's detail, shown by the first
        // inbox mail's subject, without any row being pressed.
        MailMainActivity screen = openPushed("{\"recvList\":[{\"empSeq\":\"10001\",\"boxSeq\":\"101\",\"muid\":\"5001\"}]}");
        AppTestSupport.waitFor("the pushed mail", () -> detail(screen).getView() != null
                && "Quarterly budget review".equals(((TextView) detail(screen).getView().findViewById(R.id.tv_subject)).getText().toString()));
    }

    @Test
    public void aMailWithoutDecodedHeadersOpensWithAnEmptySubject() throws Exception {
        MailMainActivity screen = openMail(server);
        ListView lv = list(screen).getSwipeMenuListView();
        // Header count plus one is the second row, the inbox mail with muid 5002.
        AppTestSupport.pressRow(lv, lv.getHeaderViewsCount() + 1);
        // The label is read inside the viewer block. The wait needs both the detail request for
        // 5002 and that label set to the sender caption, so the empty subject checked next belongs
        // to a bound view.
        TextView label = detail(screen).getView().findViewById(R.id.ll_viewer).findViewById(R.id.tv_label);
        AppTestSupport.waitFor("the mail", () -> BoardTest.sent(server, "P213", "\"muid\":5002")
                && screen.getString(R.string.mail_sender).equals(label.getText().toString()));
        assertEquals("", ((TextView) detail(screen).getView().findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void searchFindsMailsOfTheBoxByTheTypedWord() throws Exception {
        MailMainActivity screen = openMail(server);
        ((View) org.robolectric.util.ReflectionHelpers.getField(list(screen), "searchBox")).performClick();
        // Idling runs the work posted by the reflective click on the private searchBox field.
        // executePendingTransactions then commits the child fragment transaction, so the search
        // fragment can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MailListFragment listFragment = (MailListFragment) screen.findFragmentByTag(IntentActions.MAIL_LIST);
        listFragment.getChildFragmentManager().executePendingTransactions();
        MailSearchFragment search = (MailSearchFragment) listFragment.getChildFragmentManager().findFragmentByTag(IntentActions.MAIL_SEARCH);
        // On failure, the message lists the child fragments that were present.
        org.junit.Assert.assertNotNull(String.valueOf(listFragment.getChildFragmentManager().getFragments()), search);
        EditText word = ((com.ixriren.bizbox.next.tab.view.EditClearTextBox) search.getView().findViewById(R.id.tv_search_word)).getEditText();
        word.setText("budget");
        // Firing IME_ACTION_SEARCH on the field acts as the keyboard's search key, which is what
        // starts the search.
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        CommonSwipeListView results = search.getView().findViewById(R.id.lv_search_result);
        AppTestSupport.waitFor("the results", () -> results.getListAdapter().getCount() == 1);
        // The search request carries the typed word together with the box shown, 101.
        assertTrue(BoardTest.sent(server, "P212", "\"search\":\"budget\""));
        assertTrue(BoardTest.sent(server, "P212", "\"mboxSeq\":101"));
    }

    @Test
    public void writeSendsTypedRecipientSubjectAndText() throws Exception {
        MailMainActivity screen = openMail(server);
        // The floating button opens a new write screen, whose intent only comes after the
        // permission screen.
        list(screen).findViewById(R.id.btn_floating).performClick();
        Intent intent = nextAfterPermission(screen);
        assertEquals(MailWriteNewActivity.class.getName(), AppTestSupport.activityOf(intent));
        MailWriteNewActivity write = openWrite(intent);
        typeRecipient(write, "chulsoo@demo.com");
        ((EditText) write.findViewById(R.id.et_subject)).setText("Budget draft");
        ((EditText) write.findViewById(R.id.messageContent)).setText("See the numbers");
        send(write);
        // The send is waited on through its subject. The recipient and body are then each asked of
        // BoardTest.sent against P219.
        AppTestSupport.waitFor("the send", () -> BoardTest.sent(server, "P219", "Budget draft"));
        assertTrue(BoardTest.sent(server, "P219", "chulsoo@demo.com"));
        assertTrue(BoardTest.sent(server, "P219", "See the numbers"));
    }

    @Test
    public void forwardSendsTheAttachmentOnToTheTypedRecipient() throws Exception {
        MailMainActivity screen = openMail(server);
        openFirstMail(screen).getView().findViewById(R.id.btn_forward).performClick();
        Intent intent = nextAfterPermission(screen);
        assertEquals(IntentActions.ACTION_MAIL_FORWARD, intent.getAction());
        MailWriteNewActivity write = openWrite(intent);
        // A forward puts "Fwd: " before the subject and lists the original attachment on the write
        // screen.
        assertEquals("Fwd: Quarterly budget review", ((EditText) write.findViewById(R.id.et_subject)).getText().toString());
        assertTrue(((TextView) write.findViewById(R.id.et_attachfile)).getText().toString().contains("budget.xlsx"));
        typeRecipient(write, "alice@demo.com");
        send(write);
        AppTestSupport.waitFor("the send", () -> BoardTest.sent(server, "P219", "Fwd: Quarterly budget review"));
        // The original's file id F5001 goes out in a P047 request, and the send lists the file as
        // fileId FW9001.
        assertTrue(BoardTest.sent(server, "P047", "F5001"));
        assertTrue(BoardTest.sent(server, "P219", "\"fileId\":\"FW9001\""));
        assertTrue(BoardTest.sent(server, "P219", "alice@demo.com"));
    }

    @Test
    public void replyAllAnswersTheSenderAndOthersButNotMe() throws Exception {
        MailMainActivity screen = openMail(server);
        openFirstMail(screen).getView().findViewById(R.id.btn_reply_all).performClick();
        Intent intent = nextAfterPermission(screen);
        assertEquals(IntentActions.ACTION_MAIL_REPLY_ALL, intent.getAction());
        MailWriteNewActivity write = openWrite(intent);
        // A reply-all puts "Re: " before the subject.
        assertEquals("Re: Quarterly budget review", ((EditText) write.findViewById(R.id.et_subject)).getText().toString());
        // No recipient is typed, so to and cc come only from the mail being answered.
        send(write);
        AppTestSupport.waitFor("the send", () -> BoardTest.sent(server, "P219", "Re: Quarterly budget review"));
        GatewayServer.Request sent = null;
        // Each match overwrites the last, so the last recorded P219 request is the one examined.
        for (GatewayServer.Request r : server.getRequests()) {
            if ("P219".equals(r.name)) {
                sent = r;
            }
        }
        // Each pattern captures the quoted value after its key up to the next quote, so to and cc
        // are each one string of addresses. find takes the first occurrence.
        java.util.regex.Matcher to = java.util.regex.Pattern.compile("\"to\":\"([^\"]*)\"").matcher(sent.body);
        java.util.regex.Matcher cc = java.util.regex.Pattern.compile("\"cc\":\"([^\"]*)\"").matcher(sent.body);
        assertTrue(to.find() && cc.find());
        // To must hold the original sender and the other direct receiver and leave out the user's
        // own address, while the former cc stays in cc. The captured value is the failure message,
        // so a failure prints the list.
        assertTrue(to.group(1), to.group(1).contains("chulsoo@demo.com") && to.group(1).contains("younghee@demo.com"));
        assertTrue(to.group(1), !to.group(1).contains("gildong@demo.com"));
        assertTrue(cc.group(1), cc.group(1).contains("minsu@demo.com"));
    }

    @Test
    public void noRecipientOrNoSubjectStopsSendingWithItsMessage() throws Exception {
        MailMainActivity screen = openMail(server);
        list(screen).findViewById(R.id.btn_floating).performClick();
        MailWriteNewActivity write = openWrite(nextAfterPermission(screen));
        ((EditText) write.findViewById(R.id.et_subject)).setText("Budget draft");
        // With a subject but no recipient, send stops at a dialog whose message is the address
        // check text filled with the recipient label.
        send(write);
        assertEquals(write.getString(R.string.mail_message_check_address, write.getString(R.string.mail_reciver)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Confirming closes the dialog, so the next check reads a new latest dialog.
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());

        // Now the recipient is present and the subject is empty, so the subject check refuses the
        // send instead.
        typeRecipient(write, "chulsoo@demo.com");
        ((EditText) write.findViewById(R.id.et_subject)).setText("");
        send(write);
        assertEquals(write.getString(R.string.mail_message_check_subject_miss),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Neither refused attempt reached the server, since no recorded request shows P219 in the
        // list's string form.
        assertTrue(!server.getRequests().toString().contains("P219"));
    }
}
