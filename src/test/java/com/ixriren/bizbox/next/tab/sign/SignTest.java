/*
 * Drives e-approval against a stub gateway server and checks the JSON bodies the screens send. The
 * flows covered are opening the approval boxes from the main menu, reading document lists and
 * details, and approving, returning, multi-approving and signing by hand. Each next screen is
 * built by hand from the intent the previous one started. The screens' answers come
 * asynchronously, and the list opens its first document on its own, which reloads the box tabs.
 * For that reason, helpers read private fields by reflection to tell which detail is held and
 * whether a part still waits for an answer. Sent bodies are read back by request name through
 * lastBody and count.
 */
package com.ixriren.bizbox.next.tab.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.setting.SettingTest;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.board.ServerData;
import com.ixriren.bizbox.next.tab.dialog.SignatureCommentDialog;
import com.ixriren.bizbox.next.tab.dialog.SignatureDialog;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** E-approval from the main menu: boxes, documents, detail, approve, return and multi-approve. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * Assigned before each test; some tests stop it and start one with changed answers in its
     * place.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // CookieSyncManager.getInstance throws until createInstance has run, so it is created here
        // for the app before any screen starts.
        android.webkit.CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // The settle comes first, so work left queued runs while the server still runs.
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in, opens e-approval from the main menu and waits for the first box's documents. */
    private SignMainActivity openSign() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.loginToMain(server);
        // Launches e-approval the way the main menu does, and the intent it starts must resolve to
        // SignMainActivity.
        MenuType.EAPPROVAL.launch(main.get(), null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SignMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        // The main screen is paused and stopped, as it would be once another screen covers it.
        main.pause().stop();
        SignMainActivity sign = Robolectric.buildActivity(SignMainActivity.class, intent).setup().get();
        // The adapter counts the header rows too, so a count above the header count means at least
        // one document row.
        AppTestSupport.await("the documents", () -> docList(sign).getAdapter().getCount() > docList(sign).getHeaderViewsCount());
        return sign;
    }

    /** Presses the box tab at index, once it shows label. */
    private void pressBox(SignMainActivity sign, int index, String label) throws Exception {
        ViewGroup boxes = sign.findViewById(R.id.ll_top_boxmenu);
        // The list opens its first document itself, and the detail's answer for that unread document
        // reloads the boxes, whose answer builds the tabs anew: a tab taken before it is off the screen.
        AppTestSupport.await("the first document's detail and the box reload it starts", () ->
                "7001".equals(shownDocId(sign.getSupportFragmentManager().getFragments())) && noRequestOpen(sign.getListFragment()));
        // The tab is fetched by index at each check, so only a tab built by that reload is waited
        // for and pressed.
        AppTestSupport.waitFor("the box tabs", () -> texts(boxes.getChildAt(index)).contains(label));
        AppTestSupport.press(boxes.getChildAt(index));
    }

    private static ListView docList(Activity sign) {
        // The swipe list wraps a ListView, whose adapter and header count the helpers below use.
        return ((CommonSwipeListView) sign.findViewById(R.id.lv_sign_list)).getSwipeMenuListView();
    }

    private static View row(ListView list, int index) {
        // Document indexes skip the header views; with one header, document 0 is adapter position
        // 1. With a null convertView the adapter builds a fresh row, so a row can be read without
        // layout.
        int position = list.getHeaderViewsCount() + index;
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int index) throws Exception {
        // Uses the same header offset as row().
        AppTestSupport.pressRow(list, list.getHeaderViewsCount() + index);
    }

    /**
     * Joins the text of every TextView under view, depth first, each followed by "|". For example,
     * a tab holding "Pending" and "3" gives "Pending|3|". Any other leaf view adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private JsonNode lastBody(String pid) throws Exception {
        String body = AppTestSupport.lastBody(server, pid);
        // Returns the request's JSON "body" node, or null when no such request was sent. path()
        // gives a missing node rather than null, so chained path(...).asText() reads "" for an
        // absent field.
        return body == null ? null : new ObjectMapper().readTree(body).path("body");
    }

    private int count(String pid) {
        return AppTestSupport.countRequests(server, pid);
    }

    private static Dialog shownDialog() throws Exception {
        // The latest dialog the shadow recorded, returned only once it is showing.
        AppTestSupport.await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Reads the message view of the app's own dialog layout.
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Opens the first document of the first box and waits for its detail. */
    private SignMainActivity openFirstDocument() throws Exception {
        SignMainActivity sign = openSign();
        clickRow(docList(sign), 0);
        // A P050 request, the approval button, and a held detail for document 7001 must all be
        // present.
        AppTestSupport.await("the detail", () -> count("P050") >= 1 && sign.findViewById(R.id.sign_approval) != null
                && "7001".equals(shownDocId(sign.getSupportFragmentManager().getFragments())));
        return sign;
    }

    /** The document id of the detail the screen holds (its answer may come after its menus). */
    private static String shownDocId(java.util.List<android.support.v4.app.Fragment> fragments) {
        // Searches depth first, and the first id found wins. A SignDetailFragment answers with the
        // id in its private detailInfo, or null while that is unset, and its children are not
        // searched. Any other fragment passes the search on to its child fragments.
        for (android.support.v4.app.Fragment f : fragments) {
            Object info = f instanceof SignDetailFragment ? ReflectionHelpers.getField(f, "detailInfo") : null;
            String id = info != null ? ((com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo) info).getDocId()
                    : f instanceof SignDetailFragment ? null : shownDocId(f.getChildFragmentManager().getFragments());
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    /** Whether a part of the screen waits for no answer: an answer leaves its requests just before it is handled. */
    private static boolean noRequestOpen(android.support.v4.app.Fragment part) {
        // Reads the private requests list of the part's requestManager; a null or empty list
        // counts as nothing outstanding.
        java.util.List<?> open = ReflectionHelpers.getField(ReflectionHelpers.getField(part, "requestManager"), "requests");
        return open == null || open.isEmpty();
    }

    /** Starts the screen an approval button opened from the detail. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The intent must have been started; the screen is then built from it and run through
        // setup().
        Intent next = AppTestSupport.started(screen);
        assertTrue(next != null);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void boxesListTheirDocumentsAndADocumentOpensItsDetail() throws Exception {
        SignMainActivity sign = openFirstDocument();
        // The list request P049 named the first box's menu.
        assertEquals("2002020000", lastBody("P049").path("menuId").asText());
        assertTrue(texts(sign.findViewById(R.id.ll_top_boxmenu)).contains("Pending"));
        assertTrue(texts(row(docList(sign), 0)).contains("Purchase of office chairs"));
        assertTrue(texts(row(docList(sign), 1)).contains("Business trip to Busan"));

        // The detail request P050 was for the first document of that box, under the same menu.
        assertEquals("7001", lastBody("P050").path("docId").asText());
        assertEquals("2002020000", lastBody("P050").path("menuId").asText());
        // The body goes to a WebView through its handler, which Robolectric's WebView lacks:
        // the buttons the server's line offers show instead.
        assertTrue(texts(sign.findViewById(R.id.ll_sign_edit)).contains(sign.getString(R.string.sign_btn_approval)));
        assertTrue(texts(sign.findViewById(R.id.ll_sign_edit)).contains(sign.getString(R.string.sign_btn_return)));
        // Once the answers of both openings (the list's own and the press) are in, no spinner is left.
        AppTestSupport.waitFor("the spinner gone", () -> sign.findViewById(R.id.activity_progress).getVisibility() == View.GONE);
    }

    @Test
    public void aDocumentWithoutDatesIsListedWithAnEmptyDate() throws Exception {
        SignMainActivity sign = openSign();
        // The second tab, once it reads Received.
        pressBox(sign, 1, "Received");
        // Both the P049 for that box's menu and its first shown row are required, since rows of
        // the earlier box can still be on the screen.
        AppTestSupport.await("the box's documents", () -> "2002050000".equals(lastBody("P049").path("menuId").asText())
                && texts(AppTestSupport.shownRow(docList(sign), docList(sign).getHeaderViewsCount())).contains("Notice of the new expense form"));
        View row = AppTestSupport.shownRow(docList(sign), docList(sign).getHeaderViewsCount());
        // A document without dates shows an empty date text.
        assertEquals("", ((TextView) row.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void aProcessingDateIsSentWithTheUnprocessedDocuments() throws Exception {
        SignMainActivity sign = openSign();
        // The fourth tab, whose first document 7011 the list opens on its own.
        pressBox(sign, 3, "Processing");
        AppTestSupport.await("the box's first document", () -> "2002110000".equals(lastBody("P049").path("menuId").asText())
                && "7011".equals(shownDocId(sign.getSupportFragmentManager().getFragments())));
        // Edit mode, then the processing action for all documents, which asks for a date through
        // the wheel.
        AppTestSupport.press(sign, R.id.tv_menu_edit);
        AppTestSupport.press(sign, R.id.tv_menu_oper_all);
        AppTestSupport.await("the date wheel", () -> ShadowDialog.getLatestDialog() instanceof DateWheelDialog);
        AppTestSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wheelview_confirm));
        // Confirms the dialog that follows the date choice.
        AppTestSupport.confirm(shownDialog());
        // Exactly one P428, with a date set and only the unprocessed document 7011 in its list.
        AppTestSupport.await("the processing date", () -> count("P428") == 1);
        assertFalse(lastBody("P428").path("operDt").asText().isEmpty());
        assertEquals(1, lastBody("P428").path("docList").size());
        assertEquals("7011", lastBody("P428").path("docList").path(0).path("docId").asText());
    }

    @Test
    public void approvingSendsTheCommentAndTheEncryptedSignPassword() throws Exception {
        SignMainActivity sign = openFirstDocument();
        // The approval button starts the write screen, which follow builds.
        sign.findViewById(R.id.sign_approval).performClick();
        SignWriteActivity write = follow(sign, SignWriteActivity.class);
        // This document asks for the approval password, so its field shows.
        assertEquals(View.VISIBLE, write.findViewById(R.id.ll_sign_password).getVisibility());
        ((EditText) write.findViewById(R.id.et_sign_comment)).setText("Approved, thanks");
        ((EditText) write.findViewById(R.id.et_sign_password)).setText("sign1234");
        write.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.await("the approval", () -> count("P051") == 1);

        JsonNode body = lastBody("P051");
        assertEquals("7001", body.path("docId").asText());
        // AP marks an approval, and actId and docLineSeq must be those of the document's line.
        assertEquals("AP", body.path("docLineSts").asText());
        assertEquals("A1", body.path("actId").asText());
        assertEquals("2", body.path("docLineSeq").asText());
        assertEquals("Approved, thanks", body.path("docComment").asText());
        // The password goes out non-empty and not as typed.
        assertFalse(body.path("docAppPw").asText().isEmpty());
        assertNotEquals("sign1234", body.path("docAppPw").asText());
        Dialog done = shownDialog();
        // The success text is the one DOC_LINE_STS gives for AP; confirming it finishes the write
        // screen with RESULT_OK.
        assertEquals(DOC_LINE_STS.getSuccessMsg(write, DOC_LINE_STS.AP), message(done));
        AppTestSupport.confirm(done);
        assertTrue(write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
    }

    @Test
    public void checkedDocumentsAreApprovedTogetherWithThePassword() throws Exception {
        SignMainActivity sign = openSign();
        // Edit mode, check every document, then multi-approve.
        sign.findViewById(R.id.tv_menu_edit).performClick();
        sign.findViewById(R.id.tv_menu_all).performClick();
        sign.findViewById(R.id.tv_menu_sign).performClick();
        SignMultiWriteActivity multi = follow(sign, SignMultiWriteActivity.class);
        // The multi screen first sends P398 for the checked documents, and its password field must
        // show as well.
        AppTestSupport.await("the password check", () -> count("P398") == 1
                && multi.findViewById(R.id.ll_sign_password).getVisibility() == View.VISIBLE);
        // Both documents of the first box were checked.
        assertEquals(2, lastBody("P398").path("docList").size());

        ((EditText) multi.findViewById(R.id.et_sign_password)).setText("sign1234");
        multi.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.await("the approval", () -> count("P223") == 1);
        JsonNode body = lastBody("P223");
        // Documents are sent in list order, each with its id.
        assertEquals("7001", body.path("docList").path(0).path("docId").asText());
        assertEquals("7002", body.path("docList").path(1).path("docId").asText());
        assertFalse(body.path("docAppPw").asText().isEmpty());
        assertNotEquals("sign1234", body.path("docAppPw").asText());
        AppTestSupport.confirm(shownDialog());
        assertTrue(multi.isFinishing());
    }

    /** The approval screen as the detail opens it for a document (SIGN_LINE_STATUS). */
    private SignWriteActivity openWrite(String lineSts, String document) throws Exception {
        // Logs in so a session exists, then stops the main screen; the write screen is opened
        // straight from an intent.
        AppTestSupport.loginToMain(server).pause().stop();
        Intent intent = new Intent(IntentActions.SIGN_LINE_STATUS).addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("EXTRA_DOC_LINE_STS", lineSts);
        intent.putExtra("data", document);
        // The action and default category must resolve to SignWriteActivity.
        assertEquals(SignWriteActivity.class.getName(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(SignWriteActivity.class, intent).setup().get();
    }

    @Test
    public void aWrongPasswordOnReturnIsAskedAgainAndResent() throws Exception {
        // A return (RE) of document 7002, which has a password.
        SignWriteActivity write = openWrite("RE", "{\"docId\":\"7002\",\"actId\":\"A1\",\"docLineSeq\":\"3\",\"docPwdYN\":\"Y\","
                + "\"btnList\":{\"btnApproval\":1,\"btnReturn\":1}}");
        // The RE status gives the return title.
        assertEquals(write.getString(R.string.title_sign_return), write.getTitleView().getTitleText());
        ((EditText) write.findViewById(R.id.et_sign_password)).setText("wrong");
        write.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.await("the return", () -> count("P051") == 1);
        assertEquals("RE", lastBody("P051").path("docLineSts").asText());
        // Kept for comparison with the resent password.
        String first = lastBody("P051").path("docAppPw").asText();

        // The refusal comes back as a dialog that asks for the password again.
        Dialog ask = shownDialog();
        assertEquals("The approval password is wrong.", message(ask));
        ((EditText) ask.findViewById(R.id.et_password)).setText("right");
        AppTestSupport.confirm(ask);
        AppTestSupport.await("the return again", () -> count("P051") == 2);
        JsonNode again = lastBody("P051");
        assertEquals("RE", again.path("docLineSts").asText());
        assertFalse(again.path("docAppPw").asText().isEmpty());
        // The resent password differs from the first one sent, so it comes from the newly typed
        // text.
        assertNotEquals(first, again.path("docAppPw").asText());
        // The screen stays open after a refusal.
        assertFalse(write.isFinishing());
    }

    @Test
    public void onlyArbitraryApprovalIsSentAsArbitraryWithoutAPasswordWhenTheDocumentHasNone() throws Exception {
        // Plain approval is off, only arbitrary approval is offered, and the document has no
        // password.
        SignWriteActivity write = openWrite("AP", "{\"docId\":\"7001\",\"actId\":\"A1\",\"docLineSeq\":\"2\",\"docPwdYN\":\"N\","
                + "\"btnList\":{\"btnApproval\":0,\"btnArbitary\":1}}");
        // There is no password field, and the arbitrary check shows already selected.
        assertEquals(View.GONE, write.findViewById(R.id.ll_sign_password).getVisibility());
        assertEquals(View.VISIBLE, write.findViewById(R.id.ll_sign_check).getVisibility());
        assertTrue(write.findViewById(R.id.iv_sign_check).isSelected());
        write.findViewById(R.id.common_title_right).performClick();
        AppTestSupport.await("the approval", () -> count("P051") == 1);
        // Sent with docLineSts AL instead of AP, and with an empty password.
        assertEquals("AL", lastBody("P051").path("docLineSts").asText());
        assertEquals("", lastBody("P051").path("docAppPw").asText());
    }

    @Test
    public void multiApprovalNeedsACheckedDocumentAndATypedPassword() throws Exception {
        SignMainActivity sign = openSign();
        // Edit mode with nothing checked.
        sign.findViewById(R.id.tv_menu_edit).performClick();
        sign.findViewById(R.id.tv_menu_sign).performClick();
        Dialog none = shownDialog();
        // Multi-approval refuses with the no-data message and starts no screen.
        assertEquals(sign.getString(R.string.sign_msg_nodata), message(none));
        assertEquals(null, AppTestSupport.started(SignMultiWriteActivity.class));
        AppTestSupport.confirm(none);

        // Checks only the second document.
        clickRow(docList(sign), 1);
        sign.findViewById(R.id.tv_menu_sign).performClick();
        SignMultiWriteActivity multi = follow(sign, SignMultiWriteActivity.class);
        AppTestSupport.await("the password check", () -> multi.findViewById(R.id.ll_sign_password).getVisibility() == View.VISIBLE);
        // P398 names only 7002.
        assertEquals("7002", lastBody("P398").path("docList").path(0).path("docId").asText());
        assertEquals(1, lastBody("P398").path("docList").size());
        // With no password typed, the press shows error_password and sends no P223.
        multi.findViewById(R.id.common_title_right).performClick();
        assertEquals(multi.getString(R.string.error_password), message(shownDialog()));
        assertEquals(0, count("P223"));
    }

    @Test
    public void checkedDocumentsAreApprovedWithADrawnSignature() throws Exception {
        // A user of the newer e-approval (the server's login answer for "signer") who chose in the
        // settings to sign each approval by hand
        AppTestSupport.loginToMain(server, "signer").pause().stop();
        BizboxNextApplication app = (BizboxNextApplication) RuntimeEnvironment.getApplication();
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // The choice of sign type 2 is stored, and must report success, before the multi screen
        // starts.
        assertTrue(prefs.setSignType(app.getNextSContext(), 2));
        // External storage reads as mounted for the signature pad.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent intent = new Intent(IntentActions.ACTION_SIGN_MULTI_APPROVAL).addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("EXTRA_DOC_LINE_STS", "AP").putExtra("data", "[{\"docId\":\"7001\"},{\"docId\":\"7002\"}]");
        SignMultiWriteActivity multi = Robolectric.buildActivity(SignMultiWriteActivity.class, intent).setup().get();
        // The title's right text must read as the signature title before it is pressed.
        AppTestSupport.await("the signature button", () -> multi.getString(R.string.sign_signature_title)
                .equals(((TextView) multi.findViewById(R.id.common_title_right_text)).getText().toString()));
        multi.findViewById(R.id.common_title_right).performClick();
        SignatureDialog pad = follow(multi, SignatureDialog.class);
        View canvas = pad.findViewById(R.id.sign_canvasview);
        // The canvas has no size until it is laid out, so strokes are only sent after that.
        AppTestSupport.await("the pad's size", () -> canvas.getWidth() > 0);
        // One stroke from (20,20) to (90,60), with event times 0, 10 and 20 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 60, 0));
        // The hint text hides once something is drawn.
        assertEquals(View.GONE, pad.findViewById(R.id.tv_info).getVisibility());
        pad.findViewById(R.id.rl_confirm).performClick();

        AppTestSupport.await("the approval", () -> count("P223") == 1);
        // The upload is the first P017 request, a multipart form.
        GatewayServer.Request upload = server.getRequests().stream().filter(r -> "P017".equals(r.name)).findFirst().get();
        // Finds the pathSeq field: after its name comes any text holding no "--", so the match
        // cannot pass the next part's boundary, then the blank line and the value 100.
        assertTrue(upload.body.matches("(?s).*name=\"pathSeq\"((?!--).)*\r\n\r\n100\r\n.*"));
        // the form field carries the session token as the login gave it ('+', '/' and '=' too)
        assertTrue(upload.body.matches("(?s).*name=\"token\"((?!--).)*\r\n\r\nc2lnbmVy\\+dG9rZW4/Zz==\r\n.*"));
        // The file part holds PNG data.
        assertTrue(upload.body.contains("PNG"));
        JsonNode body = lastBody("P223");
        // P223 carries the file id that the upload answer gave.
        assertEquals("F1701", body.path("signatureFileId").asText());
        assertEquals("7002", body.path("docList").path(1).path("docId").asText());
        AppTestSupport.confirm(shownDialog());
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
    }

    @Test
    public void aSignatureSentAgainAfterAFailedUploadCarriesTheDrawnCommentOnce() throws Exception {
        // Replaced by a server whose P017 answers an error.
        server.stop();
        // the server refuses the uploads
        server = ServerData.startWith(java.nio.file.Files.createTempDirectory("sign").toFile(),
                "P017.json", ServerData.error("UP01", "The upload failed"));
        AppTestSupport.loginToMain(server).pause().stop();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(IntentActions.SIGN_APPROVAL).addCategory(Intent.CATEGORY_DEFAULT).putExtra("EXTRA_DOC_LINE_STS", "AP")
                .putExtra("data", "100").putExtra("data_item", "{\"docId\":\"7001\",\"actId\":\"A1\",\"docLineSeq\":\"2\"}");
        SignatureCommentDialog pad = Robolectric.buildActivity(SignatureCommentDialog.class, intent).setup().get();
        // Draws one stroke on each tab's canvas, selecting that tab first.
        for (int canvas : new int[] {R.id.sign_signature_canvasview, R.id.sign_comment_canvasview}) {
            AppTestSupport.press(pad, canvas == R.id.sign_signature_canvasview ? R.id.tab_signature : R.id.tab_comment);
            View view = pad.findViewById(canvas);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 60, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 60, 0));
        }
        // Two presses: each sends one more P017, whose refusal shows a dialog that is then
        // confirmed. uploads is a final copy of sent for use in the lambda.
        for (int sent = 1; sent <= 2; sent++) {
            int uploads = sent;
            AppTestSupport.pressTitle(pad, CommonTitleView.TYPE_APPROVAL);
            AppTestSupport.await("the upload", () -> count("P017") == uploads);
            AppTestSupport.confirm(shownDialog());
        }
        String upload = AppTestSupport.lastBody(server, "P017");
        // split gives one more part than there are matches, so 1 means the last upload held the
        // comment file once; two copies would split into 3 parts.
        assertEquals(1, upload.split("filename=\"signature_comment_").length - 1);
    }

    @Test
    public void aDocumentOpenedAgainShowsItsFlagNotesToTheLastWithoutACrash() throws Exception {
        server.stop();
        // The stored P050 answer for 7001, read as it is, gets the three flags inserted after
        // docId.
        String detail = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestSupport.SERVER_DATA, "P050/7001.json").toPath()), "UTF-8");
        server = ServerData.startWith(java.nio.file.Files.createTempDirectory("sign").toFile(), "P050/7001.json",
                detail.replace("\"docId\": \"7001\",", "\"docId\": \"7001\", \"auditFlag\": \"1\", \"securityFlag\": \"1\", \"emergencyFlag\": \"1\","));
        // the list opens the document itself and the press opens it again, each starting the flags' notes
        SignMainActivity sign = openFirstDocument();
        // Both openings have sent P050.
        AppTestSupport.await("the document opened again", () -> count("P050") >= 2);
        AppTestSupport.settle();
        // Drops the toasts shown so far, so only later ones count.
        ShadowToast.reset();
        String last = sign.getString(R.string.sign_icon_msg_toast, sign.getString(R.string.sign_icon_emergency));
        AppTestSupport.waitFor("the last flag's note", () -> ShadowToast.showedToast(last));
        // a run of notes that went on would show its next one within a period (1.5 s)
        long period = System.currentTimeMillis() + 1600;
        AppTestSupport.waitFor("a period more", () -> System.currentTimeMillis() > period);
        // No note came after the last flag's one.
        assertEquals(last, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlertButtonOfTheListOpensTheApprovalAlerts() throws Exception {
        SignMainActivity sign = openSign();
        // The alerts button sits in the list fragment's title bar.
        View list = sign.getSupportFragmentManager().findFragmentByTag(IntentActions.FRAGMENT_SIGN_LIST).getView();
        AppTestSupport.press(list.findViewById(R.id.common_title_second_right));
        Intent alerts = AppTestSupport.started(com.ixriren.bizbox.next.tab.notice.NoticeMainActivity.class);
        assertTrue(alerts != null);
        // The alerts screen is told which menu's events to show.
        assertEquals(MenuType.EAPPROVAL.name(), alerts.getStringExtra("extra_event_type"));
    }

    @Test
    public void aDocumentsCommentsListAndTakeANewComment() throws Exception {
        SignMainActivity sign = openFirstDocument();
        // The detail's comment button.
        AppTestSupport.press(sign.findViewById(R.id.nv_comment));
        SignCommentActivity comments = follow(sign, SignCommentActivity.class);
        ListView rows = ((CommonSwipeListView) comments.findViewById(R.id.lv_sign_comment)).getSwipeMenuListView();
        // Rows beyond the header count mean the comments have arrived.
        AppTestSupport.await("the comments", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // P052 fetched the comments of document 7001.
        assertEquals("7001", lastBody("P052").path("docId").asText());
        assertTrue(texts(row(rows, 0)).contains("Please check the price."));

        ((EditText) comments.findViewById(R.id.et_sign_comment)).setText("The price is fine.");
        AppTestSupport.press(comments.findViewById(R.id.tv_sign_comment_confirm));
        AppTestSupport.await("the comment", () -> count("P053") == 1);
        // P053 sends the typed comment for the same document.
        assertEquals("7001", lastBody("P053").path("docId").asText());
        assertEquals("The price is fine.", lastBody("P053").path("docComment").asText());
    }

    @Test
    public void referenceDocumentsListAndOpenTheirDetail() throws Exception {
        SignMainActivity sign = openFirstDocument();
        AppTestSupport.press(sign.findViewById(R.id.ll_refdoc));
        SignRefDocListActivity refs = follow(sign, SignRefDocListActivity.class);
        ListView rows = ((CommonSwipeListView) refs.findViewById(R.id.lv_sign_ref_doc)).getSwipeMenuListView();
        // Exactly one reference document beyond the headers.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertTrue(texts(row(rows, 0)).contains("Budget plan 2024"));

        clickRow(rows, 0);
        Intent detail = AppTestSupport.started(SignDetailActivity.class);
        assertTrue(detail != null);
        // The detail intent's data JSON names document 7003.
        assertEquals("7003", new ObjectMapper().readTree(detail.getStringExtra("data")).path("docId").asText());
    }

    @Test
    public void theRightSignPasswordTurnsOnSigningWithoutTypingAndAWrongOneIsRefused() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.loginToMain(server);
        // The home's profile button starts the settings, built here from the recorded intent.
        AppTestSupport.press(main.get().findViewById(R.id.iv_profile_setting));
        com.ixriren.bizbox.next.tab.setting.SettingMainActivity settings = Robolectric.buildActivity(
                com.ixriren.bizbox.next.tab.setting.SettingMainActivity.class,
                AppTestSupport.started(com.ixriren.bizbox.next.tab.setting.SettingMainActivity.class)).setup().get();
        // SettingTest's row tap opens the sign settings.
        SettingTest.tapRow(settings.getListFragment(), R.string.setting_sign);
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());

        SettingTest.tapRow(SettingTest.detail(settings), R.string.setting_sign_auto_password);
        Dialog ask = shownDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("wrong");
        AppTestSupport.confirm(ask);
        // P234 checks the password, and a refusal shows a new dialog in place of the asking one.
        AppTestSupport.await("the check", () -> count("P234") == 1 && ShadowDialog.getLatestDialog() != ask
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(settings.getString(R.string.error_setting_pw_fail), message(ShadowDialog.getLatestDialog()));
        // A refused password leaves signing without typing off.
        assertFalse(prefs.isAutoSign());
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());

        SettingTest.tapRow(SettingTest.detail(settings), R.string.setting_sign_auto_password);
        Dialog again = shownDialog();
        ((EditText) again.findViewById(R.id.et_password)).setText("sign1234");
        AppTestSupport.confirm(again);
        // The second check turns it on.
        AppTestSupport.await("the check", () -> count("P234") == 2 && prefs.isAutoSign());
        // The stored sign password is this fixed string, not the typed text.
        assertEquals("A53oLZyigsqivFtxSWyBM/3QzVhhoWnBYRfH3DteepH=", prefs.getSignPassword());
    }
}
