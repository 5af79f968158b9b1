/*
 * Drives the common comment screen end to end against a local gateway stub and checks both what
 * the screen shows and the JSON bodies it sends. Each test logs in first and builds the screen
 * from the same intent a host screen would send. It then waits for the screen's background
 * requests to land and reads them back by request id. The first four tests use a project's
 * comments: listing, writing with mentions, replies, deleting, the author-based menus, the
 * 6000-character cut and the count returned on back. The rest use an approval document: item-flag
 * menus, a wrong password asked for again, re-sending an unticked arbitrary approval, and a
 * hand-drawn signature.
 */
package com.ixriren.bizbox.next.tab.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.dialog.SignatureCommentDialog;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableEditText;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The common comment screen, opened the way its hosts open it: a project (list, write with
 * mentions, reply notifications, delete, the count on back) and an approval (menus by the item's
 * flags, the password asked again on UP4030).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * A fresh stub is started before each test and stopped after it, so the request counts below
     * start from zero in every test.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Settles the app's pending work before the stub goes away, so requests still in flight
        // are not sent to a stopped server.
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in and waits for the organisation chart the comments look people up in. */
    private void login() throws Exception {
        // Blocks on the returned future, so the screen never opens before the login that it
        // depends on has completed.
        AppTestSupport.loginToMain(server).get();
    }

    /** The intent a project's detail sends for its comments (mentionable people, who is notified). */
    private static Intent projectComments() throws Exception {
        // The three list entries are the mentionable people, and the wrapping object's three
        // `recvEmpList` entries are who a write notifies. Both are passed as gzip-compressed JSON
        // bytes, not as plain strings.
        Intent intent = new Intent(IntentActions.COMMENT).addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("data", FilePathSeq.WMS.value());
        intent.putExtra("data2", "PRJ100");
        intent.putExtra("extra_comment_type", "100");
        intent.putExtra("extra_data_mention_list", GzipUtils.compress(("[{\"compSeq\":\"1000\",\"deptSeq\":\"1100\",\"empSeq\":\"10002\"},"
                + "{\"compSeq\":\"1000\",\"deptSeq\":\"1110\",\"empSeq\":\"10003\"}]").getBytes()));
        intent.putExtra("extra_data_alram_event", GzipUtils.compress(("{\"recvEmpList\":["
                + "{\"compSeq\":\"1000\",\"deptSeq\":\"1100\",\"empSeq\":\"10002\"},"
                + "{\"compSeq\":\"1000\",\"deptSeq\":\"1110\",\"empSeq\":\"10003\"},"
                + "{\"compSeq\":\"1000\",\"deptSeq\":\"1110\",\"empSeq\":\"10004\"}]}").getBytes()));
        return intent;
    }

    private ActivityController<CommentMainActivity> open(Intent intent) throws Exception {
        // Checks that the action resolves to `CommentMainActivity`, so the test would fail if the
        // manifest routed it elsewhere.
        assertEquals(CommentMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        ActivityController<CommentMainActivity> controller = Robolectric.buildActivity(CommentMainActivity.class, intent).setup();
        // `setup()` runs create, start and resume. The wait then holds until the first list
        // response has filled the adapter.
        AppTestSupport.waitFor("the comments", () -> list(controller.get()).getCount() > 0);
        return controller;
    }

    private static ListView list(Activity activity) {
        // The comment list is wrapped in a swipe container, and the inner `ListView` is the one
        // that holds the rows and header views.
        return ((CommonSwipeListView) activity.findViewById(R.id.lv_list_comment)).getSwipeMenuListView();
    }

    private static CommentAdapter adapter(Activity activity) {
        return (CommentAdapter) ((CommonSwipeListView) activity.findViewById(R.id.lv_list_comment)).getListAdapter();
    }

    /** The comment's row as the screen shows it, scrolled into view as a user's finger does. */
    private static View row(Activity activity, int position) throws Exception {
        ListView list = list(activity);
        // Adapter positions exclude the list's headers, so the header count is added. For example,
        // with one header, comment 2 is list row 3.
        return AppTestSupport.shownRow(list, list.getHeaderViewsCount() + position);
    }

    /** Long-presses a comment's text and returns the menu's entry ids. */
    private static Dialog menuOf(Activity activity, int position) throws Exception {
        row(activity, position).findViewById(R.id.tv_comment_content).performLongClick();
        // Returns the dialog most recently shown after the long press, which is the comment's
        // menu. Callers look up its entries by numeric view id.
        return ShadowDialog.getLatestDialog();
    }

    private JsonNode lastBody(String pid) throws Exception {
        String body = AppTestSupport.lastBody(server, pid);
        // Returns null when no request with that id was sent. Otherwise it returns the parsed
        // `body` node, where `path` yields a missing node instead of throwing, so chained lookups
        // on absent fields give empty text.
        return body == null ? null : new ObjectMapper().readTree(body).path("body");
    }

    private int count(String pid) {
        // Counts all requests with that id since the stub started, including the screen's own
        // automatic reloads.
        return AppTestSupport.countRequests(server, pid);
    }

    @Test
    public void projectCommentsListWriteWithMentionAndDelete() throws Exception {
        login();
        ActivityController<CommentMainActivity> controller = open(projectComments());
        CommentMainActivity screen = controller.get();
        // `P383` is the list request; its body names the module and the project's sequence from
        // the intent's `data2`.
        JsonNode list = lastBody("P383");
        assertEquals("project", list.path("moduleGbnCode").asText());
        assertEquals("PRJ100", list.path("moduleSeq").asText());
        assertEquals(4, adapter(screen).getCount());
        // A deleted comment shows only the notice text, without its writer
        View deleted = row(screen, 3);
        assertEquals(screen.getString(R.string.comment_delete_item), ((TextView) deleted.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals(View.GONE, deleted.findViewById(R.id.ll_profile).getVisibility());

        // Typing "@" opens the people to mention; tapping a writer's name mentions them
        LinkableEditText input = screen.findViewById(R.id.et_input_msg);
        // An "@" opens the mention pop-up. The text is then cleared so that the mention added by
        // tapping a name is the only one sent.
        input.setText("@");
        AppTestSupport.waitFor("the mention list", input::isPopupShowing);
        input.setText("");
        AppTestSupport.press(row(screen, 0).findViewById(R.id.tv_name));
        input.append("please check");
        screen.findViewById(R.id.btn_send_comment).performClick();
        AppTestSupport.waitFor("the comment", () -> count("P384") == 1);
        JsonNode write = lastBody("P384");
        // The mention is sent as a token inside `contents`, ahead of the typed text. The test
        // checks only its opening with the writer's empSeq, because the name part follows the
        // fixture's data.
        assertTrue(write.path("contents").asText().startsWith("|>@empseq=\"10002\",name="));
        assertTrue(write.path("contents").asText().endsWith("please check"));
        // Mentioned people are also sent separately in the write's event, as `recvMentionEmpList`.
        assertEquals("10002", write.path("event").path("recvMentionEmpList").path(0).path("empSeq").asText());
        // The count reaches 2 because the first list request is followed by the reload that a
        // successful write triggers.
        AppTestSupport.waitFor("the reload", () -> count("P383") == 2);

        // Own comment: delete after asking
        Dialog menu = menuOf(screen, 2);
        // Id 102 is the delete entry. It asks for confirmation before anything is sent, so no
        // delete request exists until the confirm below.
        AppTestSupport.press(menu.getWindow().getDecorView(), 102);
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        AppTestSupport.waitFor("the delete", () -> count("P386") == 1);
        assertEquals("903", lastBody("P386").path("commentSeq").asText());
        // The third list request is the reload after the delete.
        AppTestSupport.waitFor("the reload", () -> count("P383") == 3);

        // Back returns the number of comments
        screen.findViewById(R.id.common_title_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen hands the comment count back in `comment_count`. The -1 default makes a
        // missing extra fail the check rather than pass as zero.
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("comment_count", -1));
    }

    @Test
    public void backKeyOnTheFirstShownScreenReturnsTheCount() throws Exception {
        login();
        CommentMainActivity screen = open(projectComments()).get();
        // Both halves of the key press are sent, because the back handling needs the full down and
        // up pair to act.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("comment_count", -1));
    }

    @Test
    public void replyNotifiesMentionedReceiversAndTheParentAuthorOnce() throws Exception {
        login();
        CommentMainActivity screen = open(projectComments()).get();
        // Reply to Kkot Nimi's comment (she is mentioned by itself) and mention Kim Chulsoo too
        AppTestSupport.press(row(screen, 1).findViewById(R.id.tv_reply));
        AppTestSupport.press(row(screen, 0).findViewById(R.id.tv_name));
        ((EditText) screen.findViewById(R.id.et_input_msg)).append("thanks");
        screen.findViewById(R.id.btn_send_comment).performClick();
        AppTestSupport.waitFor("the reply", () -> count("P384") == 1);
        JsonNode write = lastBody("P384");
        assertEquals("902", write.path("parentCommentSeq").asText());
        // The expected parent sequence and depth come from the fixture's list data for row 1.
        assertEquals(3, write.path("depth").asInt());
        JsonNode receivers = write.path("event").path("recvEmpList");
        // The intent's notification extra listed three receivers, but the reply notifies only two:
        // 10003 first, then 10002. Each person appears once even when they are both notified and
        // mentioned.
        assertEquals(2, receivers.size());
        assertEquals("10003", receivers.path(0).path("empSeq").asText());
        assertEquals("10002", receivers.path(1).path("empSeq").asText());
    }

    @Test
    public void menusFollowTheAuthorAndInputIsCutAt6000() throws Exception {
        login();
        CommentMainActivity screen = open(projectComments()).get();
        // Someone else's comment: reply and copy only; own comment: edit and delete too
        Dialog other = menuOf(screen, 0);
        // For another writer's comment, only ids 100 and 103 exist. Edit (101) and delete (102)
        // appear only on the writer's own comment at row 2.
        assertNotNull(other.findViewById(100));
        assertNull(other.findViewById(101));
        assertNull(other.findViewById(102));
        assertNotNull(other.findViewById(103));
        other.dismiss();
        Dialog own = menuOf(screen, 2);
        assertNotNull(own.findViewById(101));
        assertNotNull(own.findViewById(102));
        own.dismiss();

        EditText input = screen.findViewById(R.id.et_input_msg);
        StringBuilder text = new StringBuilder();
        // Builds 6001 characters, one over the limit, so that the cut-off and its message can both
        // be seen.
        for (int i = 0; i < 6001; i++) {
            text.append('a');
        }
        input.setText(text);
        // The input keeps the first 6000 characters and shows the limit message in a dialog
        // instead of taking the extra character.
        assertEquals(6000, input.length());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.error_input_text_limited),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /** An approval document as its detail screen hands it to the comment screens. */
    /** The approval of the password-protected document DOCPW1, as the approval detail starts it. */
    private static Intent passwordApproval(String document) {
        // The approval action opens the same comment screen. `EXTRA_DOC_LINE_STS` "AP" is the
        // status sent unless arbitrary approval is ticked, and `data3` carries the document JSON.
        Intent intent = new Intent(IntentActions.SIGN_PROCESS).addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("data", FilePathSeq.SIGN_PROFIT.value());
        intent.putExtra("data2", "DOCPW1");
        intent.putExtra("EXTRA_DOC_LINE_STS", "AP");
        intent.putExtra("data3", document);
        return intent;
    }

    private static String approvalDocument(String docId) {
        // The document asks for a password (`docPwdYN` Y) and a comment check, and has one
        // mentionable person. The tests below prepend fields to this JSON by dropping its leading
        // brace.
        return "{\"docId\":\"" + docId + "\",\"eaType\":\"1\",\"docPwdYN\":\"Y\",\"inputCommentCheckYn\":\"Y\","
                + "\"actId\":\"A1\",\"docLineSeq\":\"2\",\"formId\":\"F1\","
                + "\"event\":{\"recvEmpList\":[]},\"mentionEmpList\":[{\"compSeq\":\"1000\",\"deptSeq\":\"1100\",\"empSeq\":\"10002\"}]}";
    }

    @Test
    public void approvalCommentMenusFollowTheItemFlags() throws Exception {
        login();
        Intent intent = new Intent(IntentActions.SIGN_COMMENT).addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("data", FilePathSeq.SIGN_PROFIT.value());
        intent.putExtra("data2", "DOC77");
        intent.putExtra("data3", approvalDocument("DOC77"));
        CommentMainActivity screen = open(intent).get();
        // `P392` is the approval comment list request, and it carries the document id.
        assertEquals("DOC77", lastBody("P392").path("docId").asText());
        // Someone else's comment that may be edited; own comment that may be neither edited nor deleted
        Dialog other = menuOf(screen, 0);
        // Here the menus follow each item's own flags, not its author. Row 0, written by someone
        // else, offers edit (101) but not delete (102), and the writer's own row 1 offers neither.
        assertNotNull(other.findViewById(101));
        assertNull(other.findViewById(102));
        other.dismiss();
        Dialog own = menuOf(screen, 1);
        assertNull(own.findViewById(101));
        assertNull(own.findViewById(102));
    }

    @Test
    public void wrongApprovalPasswordIsAskedAgain() throws Exception {
        login();
        Intent intent = passwordApproval(approvalDocument("DOCPW1"));
        assertEquals(CommentMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        // Built without waiting for a list, because the approval form is driven directly.
        CommentMainActivity screen = Robolectric.buildActivity(CommentMainActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_sign_password)).setText("first");
        // The title's right button submits the approval, which sends `P391` with the typed
        // password.
        screen.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.waitFor("the approval", () -> count("P391") == 1);
        AppTestSupport.waitFor("the password question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("The approval password is wrong.", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ((EditText) ask.findViewById(R.id.et_password)).setText("second");
        // The first password value is read before confirming, because `lastBody` only ever returns
        // the latest request.
        String first = lastBody("P391").path("docAppPw").asText();
        AppTestSupport.confirm(ask);
        AppTestSupport.waitFor("the approval again", () -> count("P391") == 2);
        String second = lastBody("P391").path("docAppPw").asText();
        // The re-sent value must be present and must differ from the first. This shows that the
        // password typed into the dialog replaced the first one while the screen stayed open.
        assertFalse(second.isEmpty());
        assertFalse(second.equals(first));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void uncheckedArbitraryApprovalIsSentAsApprovalAgain() throws Exception {
        login();
        // `substring(1)` removes the document's opening brace, so the `btnList` field becomes the
        // first member of the same object, for example `{"btnList":{...},"docId":"DOCPW1",...}`.
        Intent intent = passwordApproval("{\"btnList\":{\"btnApproval\":1,\"btnArbitary\":1}," + approvalDocument("DOCPW1").substring(1));
        CommentMainActivity screen = Robolectric.buildActivity(CommentMainActivity.class, intent).setup().get();
        // ticked as arbitrary approval, refused for its password, then unticked and sent again
        AppTestSupport.press(screen, R.id.iv_sign_check);
        ((EditText) screen.findViewById(R.id.et_sign_password)).setText("first");
        screen.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.waitFor("the approval", () -> count("P391") == 1);
        // While the check is ticked, the status is sent as "AL" instead of the intent's "AP".
        assertEquals("AL", lastBody("P391").path("docLineSts").asText());
        AppTestSupport.waitFor("the password question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the password question leaves the screen open, so the same form can be changed
        // and sent again.
        AppTestSupport.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_cancel);
        AppTestSupport.press(screen, R.id.iv_sign_check);
        screen.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.waitFor("the approval again", () -> count("P391") == 2);
        // Unticking the check restores the intent's "AP" status in the second request.
        assertEquals("AP", lastBody("P391").path("docLineSts").asText());
    }

    @Test
    public void approvalInCommentsCarriesTheDrawnSignatureAndTheComment() throws Exception {
        login();
        // External storage is reported as mounted before the pad opens, where the drawn signature
        // is handled.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // What the approval detail sends when the user signs each approval by hand
        Intent intent = new Intent(IntentActions.SIGN_PROCESS_ALT).addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("data", FilePathSeq.SIGN_PROFIT.value());
        intent.putExtra("data2", "DOCSIG1");
        intent.putExtra("EXTRA_DOC_LINE_STS", "AP");
        intent.putExtra("data3", approvalDocument("DOCSIG1"));
        assertEquals(CommentMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        CommentMainActivity screen = Robolectric.buildActivity(CommentMainActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_msg)).setText("Signed off");
        screen.findViewById(R.id.common_title_right).performClick();
        // Submitting under this action does not send the approval. Instead it opens the signature
        // pad as the next activity and passes the approval on to it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignatureCommentDialog.class.getName(), AppTestSupport.activityOf(next));

        SignatureCommentDialog pad = Robolectric.buildActivity(SignatureCommentDialog.class, next).setup().get();
        View canvas = pad.findViewById(R.id.sign_signature_canvasview);
        // The touches are sent only after layout, so the stroke from (20,20) to (90,60) lands
        // inside the canvas.
        AppTestSupport.waitFor("the pad's size", () -> canvas.getWidth() > 0);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 60, 0));
        pad.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.waitFor("the approval", () -> count("P391") == 1);
        // Exactly one `P017` request accompanies the approval. The approval body then carries the
        // document, the status, the typed comment and the `signatureFileId`.
        assertEquals(1, count("P017"));
        JsonNode body = lastBody("P391");
        assertEquals("DOCSIG1", body.path("docId").asText());
        assertEquals("AP", body.path("docLineSts").asText());
        assertEquals("Signed off", body.path("docComment").asText());
        assertEquals("F1701", body.path("signatureFileId").asText());
        AppTestSupport.waitFor("the result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        // Confirming the result dialog ends the pad with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
    }
}
