/*
 * Robolectric tests of the approval mail screens, each logging in against a fresh stub gateway and
 * opening the approval mail menu. openFirstWaiting does the shared opening: it checks that the
 * menu starts AMailMainActivity, builds that activity from the started intent, and waits until the
 * detail fragment shows the first waiting mail's subject. The activity comes back through a
 * one-element array, since the method's return value is the fragment. Tests then press buttons on
 * the list and detail fragments, confirm dialogs, and check request bodies through BoardTest.sent.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.BoardTest;
import com.ixriren.bizbox.next.tab.mail_new.MailAddressDetailDialog;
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

/** Approval mail from the main menu: the waiting list, a mail's detail, approving or returning it. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalMailTest {

    /**
     * Fresh for each test, so BoardTest.sent sees only that test's requests.
     */
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Opens approval mail from the main menu and waits for the first waiting mail's detail. */
    private MailApprovalDetailFragment openFirstWaiting(AMailMainActivity[] out) throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.APPROVAL_MAIL.launch(main, null);
        // The menu entry starts its screen through the main activity, and the intent is read from
        // there.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AMailMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        // setup runs the activity through create, start and resume, so its fragments are attached.
        AMailMainActivity screen = Robolectric.buildActivity(AMailMainActivity.class, intent).setup().get();
        out[0] = screen;
        // The fragment exists right after setup but its view may not, so the wait below also
        // checks getView for null.
        MailApprovalDetailFragment detail = (MailApprovalDetailFragment) screen.findFragmentByTag(IntentActions.MAIL_APPROVAL_DETAIL);
        AppTestSupport.waitFor("the mail", () -> detail.getView() != null
                && "Contract to the client".equals(((TextView) detail.getView().findViewById(R.id.tv_subject)).getText().toString()));
        return detail;
    }

    @Test
    public void waitingListOpensTheMailAndApprovesIt() throws Exception {
        AMailMainActivity[] screen = new AMailMainActivity[1];
        MailApprovalDetailFragment detail = openFirstWaiting(screen);
        // The list request asks for the waiting mode, and the detail request names mail 7001.
        assertTrue(BoardTest.sent(server, "P363", "\"mode\":\"wait\""));
        assertTrue(BoardTest.sent(server, "P365", "7001"));
        ApprovalMailFragment list = (ApprovalMailFragment) screen[0].findFragmentByTag(IntentActions.MAIL_APPROVAL_MAIN);
        // The waiting list holds exactly one mail.
        assertEquals(1, ((CommonSwipeListView) list.getView().findViewById(R.id.lv_mail_list)).getListAdapter().getCount());
        // the count is its own answer (P362), which may come after the mail's
        TextView waiting = list.getView().findViewById(R.id.ll_approve_wait).findViewById(R.id.tv_tab_iconcount);
        AppTestSupport.waitFor("the waiting count", () -> "1".equals(waiting.getText().toString()));

        detail.getView().findViewById(R.id.btn_approval).performClick();
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        // The approval request is sent only after the confirm dialog is accepted.
        AppTestSupport.waitFor("the approval", () -> BoardTest.sent(server, "P366", "7001"));
    }

    @Test
    public void aMailWithoutDecodedHeadersOpensWithAnEmptySubject() throws Exception {
        AMailMainActivity[] screen = new AMailMainActivity[1];
        MailApprovalDetailFragment detail = openFirstWaiting(screen);
        ApprovalMailFragment list = (ApprovalMailFragment) screen[0].findFragmentByTag(IntentActions.MAIL_APPROVAL_MAIN);
        // Switching to the request tab loads mail 7002 into the same detail fragment.
        AppTestSupport.press(list.getView(), R.id.ll_approve_request);
        TextView subject = detail.getView().findViewById(R.id.tv_subject);
        // Because the fragment is reused, its subject changes from the first mail's subject to
        // empty, and waiting for both conditions proves the new mail was shown.
        AppTestSupport.waitFor("the requested mail", () -> BoardTest.sent(server, "P365", "7002") && subject.getText().length() == 0);
        // The body area stays shown even though the subject is empty.
        assertTrue(detail.getView().findViewById(R.id.ll_parent_contents).isShown());
    }

    @Test
    public void anOutsideRecipientOpensItsAddressCard() throws Exception {
        AMailMainActivity[] screen = new AMailMainActivity[1];
        MailApprovalDetailFragment detail = openFirstWaiting(screen);
        // The more button expands the header so the recipient row becomes visible.
        AppTestSupport.press(detail.getView(), R.id.btn_more);
        TextView to = detail.getView().findViewById(R.id.ll_to).findViewById(R.id.tv_value);
        assertTrue(to.isShown());
        assertEquals("Client <buyer@client.com>", to.getText().toString());
        to.performClick();
        Intent intent = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(MailAddressDetailDialog.class.getName(), AppTestSupport.activityOf(intent));
        MailAddressDetailDialog card = Robolectric.buildActivity(MailAddressDetailDialog.class, intent).setup().get();
        assertEquals("Client", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("buyer@client.com", ((TextView) card.findViewById(R.id.tv_mailaddress)).getText().toString());
    }

    @Test
    public void returnSendsTheTypedReason() throws Exception {
        AMailMainActivity[] screen = new AMailMainActivity[1];
        MailApprovalDetailFragment detail = openFirstWaiting(screen);
        detail.getView().findViewById(R.id.btn_return).performClick();
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        // After the confirm, the reason screen is started for a result, and its request code is
        // kept for the hand-back below.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen[0]).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(AMailReturnReasonActivity.class.getName(), AppTestSupport.activityOf(intent));
        AMailReturnReasonActivity reason = Robolectric.buildActivity(AMailReturnReasonActivity.class, intent).setup().get();
        // No reason: a prompt, and the screen stays
        AppTestSupport.pressTitle(reason, CommonTitleView.TYPE_CONFIRM);
        // Confirming with no reason shows a prompt with this message instead of closing.
        assertEquals(reason.getString(R.string.mail_return_reason_in),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertTrue(!reason.isFinishing());
        // Dismisses the prompt before the reason is typed.
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("Wrong price");
        AppTestSupport.pressTitle(reason, CommonTitleView.TYPE_CONFIRM);
        // With a reason typed, confirm finishes the screen and sets its result.
        assertTrue(reason.isFinishing());
        // onActivityResult is called reflectively with the original request code, so the main
        // activity treats it as the answer to its own request.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen[0], "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, started.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(reason).getResultIntent()));
        // The return request carries the typed reason, and the next check shows it is for mail
        // 7001.
        AppTestSupport.waitFor("the return", () -> BoardTest.sent(server, "P367", "Wrong price"));
        assertTrue(BoardTest.sent(server, "P367", "7001"));
    }
}
