/*
 * Robolectric tests of the fax screens, run after a login to the main screen against a stub
 * gateway, checking both widgets and the request bodies and paths the stub records. Before each
 * test, the fax menu entry is launched and the test blocks until the box list has at least two
 * rows and the fax view fragment shows a fax. The helpers look fragments up by IntentActions tag,
 * and views inside them, on every call, so a box fragment replaced after a number change is still
 * found. Screens the app starts are built from the intents that waitForStart returns, and their
 * results are handed back with receiveResult, so the test plays both the app and the screens it
 * opens.
 */
package com.ixriren.bizbox.next.tab.fax;

import static com.ixriren.bizbox.next.tab.edms.DocsTestSupport.dialogText;
import static com.ixriren.bizbox.next.tab.AppTestSupport.lastBody;
import static com.ixriren.bizbox.next.tab.edms.DocsTestSupport.waitForDialog;
import static com.ixriren.bizbox.next.tab.AppTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.AttFileListActivity;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.edms.DocsTestSupport;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.stub.server.GatewayServer;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fax: the boxes of a fax number, a fax's pages, writing and resending, and folders, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class FaxTest {

    /**
     * Fresh for each test; the assertions read its recorded requests.
     */
    private GatewayServer server;
    /**
     * Built from the intent the menu starts, not created directly.
     */
    private FaxMainActivity fax;

    @Before
    public void openFax() throws Exception {
        server = AppTestSupport.startServer();
        DocsTestSupport.prepareDevice();
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.FAX.launch(main, null);
        // waitForStart returns the intent the menu entry started, and that intent is turned into a
        // live activity.
        fax = DocsTestSupport.start(waitForStart(FaxMainActivity.class.getName()));
        // Opened from the main menu, the first number's received box opens with its first fax.
        AppTestSupport.waitFor("the received faxes", () -> lastBody(server, "P177") != null
                && fragment(IntentActions.FAX_BOX) != null && list().getAdapter().getCount() >= 2
                && fragment(IntentActions.FAX_VIEW_FRAGMENT).getView().findViewById(R.id.ll_empty_fax).getVisibility() == View.GONE);
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Returns null until a fragment with that tag is added, which the waits in the tests check
     * before reading views.
     */
    private Fragment fragment(String tag) {
        return fax.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Assumes the box fragment exists and has created its view; otherwise this throws.
     */
    private View boxView(int id) {
        return fragment(IntentActions.FAX_BOX).getView().findViewById(id);
    }

    private View faxView(int id) {
        return fragment(IntentActions.FAX_VIEW_FRAGMENT).getView().findViewById(id);
    }

    /**
     * The swipe wrapper holds an inner ListView whose adapter also counts header rows, so row
     * indexes are offset by getHeaderViewsCount.
     */
    private ListView list() {
        return ((CommonSwipeListView) boxView(R.id.lv_fax_list)).getSwipeMenuListView();
    }

    /** The list of fax numbers, once it shows in the list pane. */
    private ListView numbers() {
        // Returns null until the list pane holds a FaxNoListFragment with a view, so waitFor can
        // poll it without throwing.
        Fragment pane = fax.getSupportFragmentManager().findFragmentById(R.id.list_frame);
        return pane instanceof FaxNoListFragment && pane.getView() != null ? ((CommonSwipeListView) pane.getView()
                .findViewById(R.id.lv_fax_no_list)).getSwipeMenuListView() : null;
    }

    /**
     * Tests compare only prefixes or substrings of this title, since it combines the fax's subject
     * or number with other text.
     */
    private String viewTitle() {
        return ((BaseFragment) fragment(IntentActions.FAX_VIEW_FRAGMENT)).getTitleView().getTitleText();
    }

    @Test
    public void receivedAndSentFaxesFromTheMenu() throws Exception {
        assertTrue(lastBody(server, "P177").contains("\"AgentKey\":\"AK100\""));
        // The title shows the number with dashes, while the write screen shows the same number
        // without them as 0212345678.
        assertTrue(viewTitle(), viewTitle().contains("02-1234-5678"));
        // The page image comes from the fax's file address.
        AppTestSupport.waitFor("the page image", () -> ((ViewGroup) faxView(R.id.vp_image)).getChildCount() > 0);
        // lastPath reads the request path rather than the body, since the file id is sent as a
        // query parameter.
        assertTrue(DocsTestSupport.lastPath(server, "P018").contains("fileId=F1004"));

        boxView(R.id.fax_box_send).performClick();
        // The sent box sends its own request, and the shown fax changes to one whose title starts
        // with Quote.
        AppTestSupport.waitFor("the sent faxes", () -> lastBody(server, "P176") != null && viewTitle().startsWith("Quote"));
    }

    @Test
    public void writeAndSendAFax() throws Exception {
        ((CommonSwipeListView) boxView(R.id.lv_fax_list)).findViewById(R.id.btn_floating).performClick();
        FaxWriteActivity write = DocsTestSupport.start(waitForStart(IntentActions.FAX_WRITE));
        // The sender field is filled from the current number without its dashes.
        assertEquals("0212345678", ((TextView) write.findViewById(R.id.tv_fax_send_num)).getText().toString());
        ((EditText) write.findViewById(R.id.et_subject)).setText("Price list");

        // The receiver screen hands back a number, the attachment screen a local image.
        AppTestSupport.press((View) write.findViewById(R.id.tv_fax_recv_num).getParent());
        // The intent that waitForStart returns is also the request that receiveResult answers
        // below.
        Intent pick = waitForStart(IntentActions.FAX_RECEIVER_SELECT);
        FaxRecvInfo receiver = new FaxRecvInfo();
        receiver.setFaxNo("0277779999");
        receiver.setFaxKey("K1");
        ArrayList<FaxRecvInfo> receivers = new ArrayList<>();
        receivers.add(receiver);
        // The result carries a one-element list of FaxRecvInfo under the key the number list
        // screen uses.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(FaxSendNumberListActivity.EXTRA_FAX_NUMBER_LIST, receivers));
        // No file yet: the fax is refused.
        AppTestSupport.pressTitle(write, CommonTitleView.TYPE_SEND);
        waitForDialog(write.getString(R.string.attach_no_include));
        // A null body shows that the refused send made no P178 request.
        assertNull(lastBody(server, "P178"));
        AppTestSupport.press((View) write.findViewById(R.id.tv_fax_send_file).getParent());
        Intent attach = waitForStart(IntentActions.ATTACH_FILE_LIST);
        File page = new File(write.getCacheDir(), "page.png");
        // A three-byte file is written so the attachment refers to a file that exists on disk.
        Files.write(page.toPath(), new byte[] {1, 2, 3});
        AttFileInfo file = new AttFileInfo();
        file.setLocalFile(page);
        file.setFileExtsn("png");
        Bundle selected = new Bundle();
        // The selected attachments travel as a Bundle of JSON-encoded AttFileInfo values, one per
        // key.
        selected.putString("page", JsonUtils.toJson(file));
        shadowOf(write).receiveResult(attach, Activity.RESULT_OK,
                new Intent().putExtra(AttFileListActivity.EXTRA_SELECTED_ATTACH_LIST, selected));
        // The number handed back by the receiver screen is now shown as the receiver.
        assertEquals("0277779999", ((TextView) write.findViewById(R.id.tv_fax_recv_num)).getText().toString());

        AppTestSupport.pressTitle(write, CommonTitleView.TYPE_SEND);
        waitForDialog(write.getString(R.string.fax_send_success_message));
        // With a receiver and a file both present, the send goes through and the body carries the
        // subject and the receiver number.
        assertTrue(lastBody(server, "P178"), lastBody(server, "P178").contains("Price list"));
        assertTrue(lastBody(server, "P178").contains("0277779999"));
    }

    @Test
    public void resendIsRefusedWhileTheFaxIsBeingSent() throws Exception {
        boxView(R.id.fax_box_send).performClick();
        // The first sent fax is one whose status makes a resend refuse.
        AppTestSupport.waitFor("the sent faxes", () -> viewTitle().startsWith("Quote"));
        faxView(R.id.btn_toss_re).performClick();
        waitForDialog(fax.getString(R.string.fax_resend_status_error_message));
        // No P179 body shows that the refused resend reached no server.
        assertNull(lastBody(server, "P179"));

        // The row after the first, at header count plus 1, holds a fax that can be resent.
        AppTestSupport.pressRow(list(), list().getHeaderViewsCount() + 1);
        AppTestSupport.waitFor("the failed fax", () -> viewTitle().startsWith("Order form"));
        faxView(R.id.btn_toss_re).performClick();
        waitForDialog(fax.getString(R.string.fax_foward_message));
        // The resend asks for confirmation first, and rl_confirm is its confirm button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        waitForDialog(fax.getString(R.string.fax_send_success_message));
        // The resend request names the chosen fax by its FaxKey.
        assertTrue(lastBody(server, "P179").contains("\"FaxKey\":\"S201\""));
    }

    @Test
    public void foldersOpenOnlyWhenTheNumberHasSome() throws Exception {
        // The folder request must be answered before the folder button can decide what to do.
        AppTestSupport.waitFor("the folders", () -> lastBody(server, "P175") != null);
        boxView(R.id.fax_menu_total).performClick();
        // With folders present, the folder button starts the folder selection screen.
        assertEquals(IntentActions.FAX_FOLDER_SELECT, waitForStart(IntentActions.FAX_FOLDER_SELECT).getAction());

        // The second number has no folders.
        ((BaseFragment) fragment(IntentActions.FAX_BOX)).getTitleView().findViewById(R.id.common_title_center).performClick();
        AppTestSupport.waitFor("the numbers", () -> numbers() != null && numbers().getAdapter().getCount() >= 2);
        ListView numbers = numbers();
        // Selects the second number, at header count plus 1.
        AppTestSupport.pressRow(numbers, numbers.getHeaderViewsCount() + 1);
        // Waits until the folder request carries the second number's key and the new box fragment
        // is resumed, so that the next click reaches the new box.
        AppTestSupport.waitFor("the second number's folders", () -> lastBody(server, "P175").contains("AK200")
                && fragment(IntentActions.FAX_BOX) != null && fragment(IntentActions.FAX_BOX).isResumed());
        boxView(R.id.fax_menu_total).performClick();
        waitForDialog(fax.getString(R.string.fax_folder_move_empty));
        // The message in the dialog must not be empty.
        assertFalse(dialogText().isEmpty());
    }

    /** Replying with the original image sends a page already kept on the device. */
    @Test
    public void replyWithTheOriginalSendsAPageAlreadyKept() throws Exception {
        // A page file named R100_1 is written into the app's external cache path before the reply,
        // so the reply can find it on the device.
        File dir = com.ixriren.bizbox.next.tab.BizboxNextApplication.getExternalCachePath(fax, 12);
        dir.mkdirs();
        Files.write(new File(dir, "R100_1").toPath(), new byte[] {1, 2, 3});
        faxView(R.id.btn_reply).performClick();
        // rl_middle is the reply dialog's option for replying with the original.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_middle).performClick();
        // The data2 extra of the started send intent must list the page kept on the device.
        String pages = waitForStart(IntentActions.FAX_SEND).getStringExtra("data2");
        assertTrue(pages, pages.contains("R100_1"));
    }

    /** The direct input of a fax number: an empty input adds no row, a typed number adds one. */
    @Test
    public void directInputAddsOnlyATypedNumber() throws Exception {
        ((CommonSwipeListView) boxView(R.id.lv_fax_list)).findViewById(R.id.btn_floating).performClick();
        FaxWriteActivity write = DocsTestSupport.start(waitForStart(IntentActions.FAX_WRITE));
        AppTestSupport.press((View) write.findViewById(R.id.tv_fax_recv_num).getParent());
        // The receiver area of the write screen starts the number list, and that activity is built
        // here so its rows can be read.
        FaxSendNumberListActivity numbers = DocsTestSupport.start(waitForStart(IntentActions.FAX_RECEIVER_SELECT));
        CommonSwipeListView rows = numbers.findViewById(R.id.lv_fax_send_number);
        // Two rounds: an empty input first, then a typed number.
        for (String typed : new String[] {"", "0277779999"}) {
            // With no number yet the sources open by themselves; later the title's add button opens them.
            if (typed.length() > 0) {
                // Only the second round needs the title's right button, because with no number the
                // sources dialog opens by itself.
                AppTestSupport.press(numbers.getTitleView(), R.id.common_title_right);
            }
            AppTestSupport.press(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0);
            // The direct input screen is built from a copy of the started intent.
            Intent direct = waitForStart(IntentActions.ACTION_WRITE_TEXT);
            FaxDirectInputWriteActivity input = DocsTestSupport.start(new Intent(direct));
            EditText number = input.findViewById(R.id.et_fax_direct_input);
            // The input field starts empty with its hint in each round.
            assertEquals("", number.getText().toString());
            assertEquals(input.getString(R.string.fax_direct_number_hint), number.getHint().toString());
            number.setText(typed);
            AppTestSupport.pressTitle(input, CommonTitleView.TYPE_CONFIRM);
            // The input screen's own result code and intent are fed back to the number list, as if
            // it had returned.
            shadowOf(numbers).receiveResult(direct, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        }
        // After both rounds only one row exists: the empty round added none and the typed round
        // added 0277779999.
        assertEquals(1, rows.getListAdapter().getCount());
        assertEquals("0277779999", ((FaxRecvInfo) rows.getListAdapter().getItem(0)).getFaxNo());
    }

    /** The file sheet of an attachment ("add file"): ticking a file and confirming hands it back. */
    @Test
    public void fileSheetHandsBackTheTickedFile() throws Exception {
        File dir = com.ixriren.bizbox.next.tab.BizboxNextApplication.getExternalCachePath(fax, 12);
        dir.mkdirs();
        File page = new File(dir, "page.png");
        Files.write(page.toPath(), new byte[] {1, 2, 3});
        // As the attachment list's "add file" sends it
        Intent intent = new Intent(IntentActions.ACTION_FILE_SELECT).addCategory(Intent.CATEGORY_DEFAULT);
        // These extras choose the sheet's mode and the folder it lists, here the folder holding
        // page.png.
        intent.putExtra("SetMode", "modeFileAll");
        intent.putExtra("SetPath", dir.getAbsolutePath());
        com.ixriren.bizbox.next.tab.dialog.FileSelectDialog sheet = DocsTestSupport.start(intent);
        assertEquals(sheet.getString(R.string.select_attachfile), sheet.getTitleView().getTitleText());
        ListView files = sheet.findViewById(R.id.list);
        // The loop has no break, so the last matching row wins; if no row matches, row stays -1
        // and that is what gets pressed.
        int row = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (((com.ixriren.bizbox.next.tab.dialog.data.FileInfo) files.getAdapter().getItem(i)).getFile().equals(page)) {
                row = i;
            }
        }
        AppTestSupport.pressRow(files, row);
        AppTestSupport.pressTitle(sheet, CommonTitleView.TYPE_CONFIRM);
        // Confirming closes the sheet and sets its result at once, so no waiting is needed.
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // The ticked file comes back as its absolute path in a string list under ATTACH_FILES_KEY.
        assertEquals(page.getAbsolutePath(), shadowOf(sheet).getResultIntent()
                .getStringArrayListExtra(com.ixriren.bizbox.next.tab.dialog.FileSelectDialog.ATTACH_FILES_KEY).get(0));
    }
}
