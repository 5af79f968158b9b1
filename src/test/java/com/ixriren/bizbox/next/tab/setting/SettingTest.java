/*
 * Drives the settings screens of a logged-in user against a stub gateway server and checks what
 * those screens send. Each test starts its own server and logs in. It opens settings through the
 * home's profile button, taps list rows by the title they show, and then searches the server's
 * recorded requests by request name. Robolectric only records the intents a screen starts, so each
 * next screen is built here from that intent. detail and tapRow are public static so the
 * e-approval tests can reuse them for the sign settings.
 */
package com.ixriren.bizbox.next.tab.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.mail_new.MailMainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.notice.NoticeMainActivity;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.main.LoginActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The settings screens, opened from the home's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Assigned anew before each test, so requests recorded in one test are not searched in
     * another.
     */
    private GatewayServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // The settle comes first, so work the test left queued runs while the server still runs.
        AppTestSupport.settle();
        server.stop();
    }

    private SettingMainActivity openSettings() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        AppTestSupport.press(main, R.id.iv_profile_setting);
        // The press only records an intent; started() hands it back and buildActivity turns it
        // into the settings screen, which setup() runs through create, start and resume.
        Intent next = AppTestSupport.started(SettingMainActivity.class);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, next).setup().get();
        // Runs what the new screen posted to the main looper before the tests look for its panes.
        settle();
        return settings;
    }

    /** Runs the main looper with the clock moving, so that the screens lay out. */
    private static void settle() {
        // idleFor moves the paused main looper's clock by 100 ms and runs every task due by then,
        // delayed posts included, which a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static Fragment detail(SettingMainActivity settings) {
        // A row tap can replace this pane, so callers fetch it again after each tap instead of
        // keeping the old fragment.
        return settings.getSupportFragmentManager().findFragmentById(R.id.detail_frame);
    }

    /** Scrolls a settings list to the row that shows this title, and taps it. */
    public static void tapRow(Fragment pane, int title) throws Exception {
        RecyclerView list = pane.getView().findViewById(R.id.rv_list);
        // The adapter can be filled after the pane shows, so rows are only walked once it holds at
        // least one.
        AppTestSupport.await("the settings list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        String text = pane.getString(title);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only the rows it lays out, so each position is scrolled in and
            // the looper run before its holder is asked for. A holder that is still null is passed
            // over. For example, a title at position 5 is found after positions 0 to 4 were
            // scrolled and compared.
            list.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView shown = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_title);
            // contentEquals compares characters, since the shown text is a CharSequence that may
            // be styled rather than a String.
            if (shown != null && text.contentEquals(shown.getText())) {
                row.itemView.performClick();
                settle();
                return;
            }
        }
        // Reached only when no laid-out row showed the title.
        throw new AssertionError("no row " + text);
    }

    /**
     * The boxes are EditClearTextBox views, and the text goes into their inner EditText, as typing
     * would.
     */
    private static void type(Fragment pane, int box, String text) {
        ((EditClearTextBox) pane.getView().findViewById(box)).getEditText().setText(text);
    }

    @Test
    public void aPasswordChangeSendsTheOldAndTheNewPassword() throws Exception {
        SettingMainActivity settings = openSettings();
        tapRow(detail(settings), R.string.title_setting_password);
        PasswordChangeFragment pane = (PasswordChangeFragment) detail(settings);
        type(pane, R.id.setting_password_old, "secret");
        type(pane, R.id.setting_password_new, "newSecret1");
        // a confirmation that differs is refused on the spot
        type(pane, R.id.setting_password_confirm, "newSecret2");
        AppTestSupport.press(pane.getView(), R.id.common_title_right);
        settle();
        // The request list's text holds each request's name in brackets, so no "[P374]" means the
        // mismatch stopped the change before anything was sent.
        assertFalse(server.getRequests().toString().contains("[P374]"));
        // The refusal shows as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        type(pane, R.id.setting_password_confirm, "newSecret1");
        AppTestSupport.press(pane.getView(), R.id.common_title_right);
        // The second press, with matching new passwords, sends P374, and its body must carry both
        // the old and the new password.
        AppTestSupport.waitFor("the change", () -> server.getRequests().toString().contains("[P374]"));
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("\"oPWD\":\"secret\"") && requests.contains("\"nPWD\":\"newSecret1\""));
    }

    @Test
    public void turningANotificationOffSendsIt() throws Exception {
        SettingMainActivity settings = openSettings();
        tapRow(settings.getListFragment(), R.string.setting_noti);
        tapRow(detail(settings), R.string.setting_noti_set_alarm);
        SettingAlarmFragment pane = (SettingAlarmFragment) detail(settings);
        // Its selected state mirrors the board setting the server gave.
        View board = pane.getView().findViewById(R.id.setting_push_board);
        // P281 has board notifications on
        assertTrue(board.isSelected());
        // One tap turns it off and sends P015 with funcCd BOARD and pushYn N.
        board.performClick();
        AppTestSupport.waitFor("the change", () -> server.getRequests().toString().contains("[P015]"));
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("\"funcCd\":\"BOARD\"") && requests.contains("\"pushYn\":\"N\""));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        SettingMainActivity settings = openSettings();
        // Counted first, so only the logout's own P329 is measured, whatever the login sent
        // before.
        int sent = count("[P329]");
        tapRow(settings.getListFragment(), R.string.logout);
        // Logout asks first, and the dialog's confirm button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        AppTestSupport.waitFor("the login screen", () -> {
            // getNextStartedActivity takes each started intent off Robolectric's queue, so every
            // check sees a later one, and intents for other screens are dropped until the login
            // screen's comes.
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(AppTestSupport.activityOf(next));
        });
        // Exactly one more P329 was sent.
        assertEquals(sent + 1, count("[P329]"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void usageAccessGrantedAfterTheUsageScreenClosedIsTakenQuietly() throws Exception {
        AppOpsManager access = app.getSystemService(AppOpsManager.class);
        // Usage access starts denied for this app's uid and package.
        shadowOf(access).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SettingMainActivity settings = openSettings();
        // without usage access the usage screen opens the system's setting for it and waits
        tapRow(settings.getListFragment(), R.string.setting_network_uasge);
        assertTrue(detail(settings) instanceof NetworkUsageFragment);
        tapRow(settings.getListFragment(), R.string.setting_account);
        // the user grants it there later
        shadowOf(access).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Granting access later leaves the screen as it is: the account pane stays shown and
        // nothing jumps back to the usage pane.
        settle();
        assertTrue(detail(settings) instanceof SettingAccountFragment);
    }

    /**
     * Counts recorded requests whose text contains pid; for example, two logouts give 2 for
     * "[P329]".
     */
    private int count(String pid) {
        int n = 0;
        for (GatewayServer.Request request : server.getRequests()) {
            n += request.toString().contains(pid) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theMailListsAlertButtonOpensTheMailAlertsNotTheSettings() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        // Opens mail the way the main menu does, with no extra data, then builds the mail screen
        // from the intent it started.
        MenuType.MAIL.launch(main, null);
        MailMainActivity mail = Robolectric.buildActivity(MailMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        // The second right button of the mail list's title bar.
        AppTestSupport.press(mail.findFragmentByTag(IntentActions.MAIL_LIST).getView(), R.id.common_title_second_right);

        Intent next = shadowOf(mail).getNextStartedActivity();
        // It leads to the alerts screen, not to the settings.
        assertEquals(NoticeMainActivity.class.getName(), AppTestSupport.activityOf(next));
        NoticeMainActivity alerts = Robolectric.buildActivity(NoticeMainActivity.class, next).setup().get();
        // the server answers the mail alerts only to a request for them
        AppTestSupport.waitFor("the mail alerts", () -> {
            CommonSwipeListView list = alerts.findViewById(R.id.lv_notice_list);
            return list.getListAdapter().getCount() == 1;
        });
    }
}
