/*
 * Runs the bank-account screens end to end against a GatewayServer. Each test logs in, opens the
 * account menu, then drives buttons, list rows, fragments and dialogs, checking both what the
 * screens show and the request bodies the server recorded. Requests are picked out by names such
 * as P133 to P139, and their bodies are checked by substring rather than parsed. A fresh server
 * runs for every test, and most steps wait through AppTestSupport.waitFor because the screens load
 * asynchronously.
 */
package com.ixriren.bizbox.next.tab.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.board.ServerData;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Bank accounts from the main menu: the balance of the first account, the list, registration, the detail with edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GatewayServer server;

    /**
     * Holds the directories for servers built from custom response files; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // the saved account number lives in this process-wide store
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Reaches the account screen the way the menu does. The launch only records the started
     * intent, so the test checks that intent's target and builds the activity from that same
     * intent.
     */
    private AccountMainActivity openAccounts() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.ACCOUNT.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        // setup() runs create, start and resume, which is where the screen sends its first
        // requests.
        return Robolectric.buildActivity(AccountMainActivity.class, intent).setup().get();
    }

    @Test
    public void menuShowsTheBalanceAndTransactionsOfAnAccount() throws Exception {
        AccountMainActivity accounts = openAccounts();
        TextView balance = accounts.findViewById(R.id.account_balnce_var);
        // Waits on the text rather than for a fixed time, since the balance arrives from the
        // server asynchronously.
        AppTestSupport.waitFor("the balance", () -> balance.getText().length() > 0);
        // Amounts are shown grouped with thousands separators.
        assertEquals("1,520,000", balance.getText().toString());
        assertEquals("1,500,000", ((TextView) accounts.findViewById(R.id.account_amount_var)).getText().toString());
        assertEquals("KB Bank(123-45-6789)", ((TextView) accounts.findViewById(R.id.account_select_account)).getText().toString());
        // the search lists the account's transactions of the last seven days, newest first
        accounts.findViewById(R.id.btn_account_search).performClick();
        CommonSwipeListView list = accounts.findViewById(R.id.account_listview);
        // The default server data gives exactly two transactions for this account.
        AppTestSupport.waitFor("the transactions", () -> list.getListAdapter().getCount() == 2);
        // The last recorded request is taken to be the search, so nothing else may be sent between
        // the click and this read.
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        // The body is passed as the failure message, so a failing check prints what was actually
        // sent.
        assertTrue(sent, sent.contains("\"pId\":\"P137\"") && sent.contains("\"accountSeq\":\"11\"")
                && sent.contains("\"order\":\"B\"") && sent.contains("\"searchType\":\"0\""));
        // The adapter builds a fresh row view, so its fields can be read without scrolling or
        // laying out the list.
        View row = list.getListAdapter().getView(0, null, list.getSwipeMenuListView());
        assertEquals("250,000", ((TextView) row.findViewById(R.id.account_deal_money)).getText().toString());
        assertEquals("Office Lease(Rent)", ((TextView) row.findViewById(R.id.account_msg)).getText().toString());

        // picking another account from the account list shows that account's balance
        accounts.findViewById(R.id.account_select_account).performClick();
        // The picker is a fragment added under the ACCOUNT_SELECT tag; it can only be looked up
        // after the transaction has run.
        AppTestSupport.waitFor("the account list", () -> accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_SELECT) != null);
        CommonSwipeListView picker = accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_SELECT).getView().findViewById(R.id.lv_account);
        AppTestSupport.waitFor("the accounts", () -> picker.getListAdapter().getCount() == 3);
        ListView pickerRows = picker.getSwipeMenuListView();
        // ListView positions count the header views, so the second account (index 1) is pressed at
        // 1 plus the header count.
        AppTestSupport.pressRow(pickerRows, 1 + pickerRows.getHeaderViewsCount());
        // The view is looked up again on every check, since the screen may replace it after the
        // pick.
        AppTestSupport.waitFor("the other account", () -> accounts.findViewById(R.id.account_select_account) != null
                && "Shinhan Bank(987-65-4321)".equals(((TextView) accounts.findViewById(R.id.account_select_account)).getText().toString()));
        // the name shows before the balance request (P136) goes out, so the test waits for that request
        AppTestSupport.waitFor("the other account's balance request", () -> {
            // lastBody gives null until a P136 request has been recorded, and the check treats
            // that as not yet.
            String body = AppTestSupport.lastBody(server, "P136");
            return body != null && body.contains("\"accountSeq\":\"12\"");
        });
    }

    @Test
    public void searchWithNoAccountSaysSo() throws Exception {
        // The default server is stopped and replaced by one whose P133 answer lists no accounts.
        // Reassigning the field lets @After stop the new server.
        server.stop();
        server = ServerData.startWith(folder.newFolder(), "P133.json", "{\"resultCode\":\"0\",\"resultMessage\":\"success\",\"result\":{\"accountList\":[]}}");
        AccountMainActivity accounts = openAccounts();
        // The search is clicked only after the account list request went out, so the empty answer
        // is the one being handled.
        AppTestSupport.waitFor("the account list", () -> AppTestSupport.lastBody(server, "P133") != null);
        accounts.findViewById(R.id.btn_account_search).performClick();
        // Asserted without waiting: the toast is already shown when the click returns.
        assertEquals(accounts.getString(R.string.error_not_account_empty), ShadowToast.getTextOfLatestToast());
        // With no account, no transaction search (P137) may go out.
        assertFalse(server.getRequests().toString().contains("P137"));
    }

    /** The registered accounts' list (the main screen's second button), loaded. */
    private CommonSwipeListView openRegisteredAccounts(AccountMainActivity accounts) throws Exception {
        accounts.findViewById(R.id.ll_account_register_info).performClick();
        AppTestSupport.waitFor("the account list", () -> accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_INFO_LIST) != null);
        CommonSwipeListView rows = accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_INFO_LIST).getView().findViewById(R.id.lv_account);
        // The server data holds three registered accounts; the tests use rows 0, 1 and 2.
        AppTestSupport.waitFor("the registered accounts", () -> rows.getListAdapter().getCount() == 3);
        return rows;
    }

    /** Taps a registered account: the list sends ACTION_ACCOUNT_DETAIL with the row as JSON. */
    private AccountRegisterInfoDetailActivity openDetail(AccountMainActivity accounts, CommonSwipeListView list, int row) throws Exception {
        ListView rows = list.getSwipeMenuListView();
        // Cleared so that the intent read below is the one this tap started, not one queued
        // earlier.
        shadowOf(accounts).clearNextStartedActivities();
        // The row index is shifted by the header count, as the ListView's positions include
        // headers.
        AppTestSupport.pressRow(rows, row + rows.getHeaderViewsCount());
        Intent intent = shadowOf(accounts).getNextStartedActivity();
        assertEquals(AccountRegisterInfoDetailActivity.class.getName(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(AccountRegisterInfoDetailActivity.class, intent).setup().get();
    }

    private AccountRegisterInfoDetailActivity openDetail(int row) throws Exception {
        AccountMainActivity accounts = openAccounts();
        return openDetail(accounts, openRegisteredAccounts(accounts), row);
    }

    /**
     * Fails the test with an exception when the id is missing or is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Closes the dialog shown last with its button, after checking its message. */
    private static void confirm(String message) throws Exception {
        // The wait matches the message, not just any showing dialog, so a dialog left over from an
        // earlier step cannot satisfy it.
        AppTestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        // rl_confirm is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        AppTestSupport.waitFor("the dialog to close", () -> true);
    }

    @Test
    public void detailShowsTheFieldsTheBankUses() throws Exception {
        AccountRegisterInfoDetailActivity detail = openDetail(0);
        AppTestSupport.waitFor("the bank's fields", () -> text(detail, R.id.tv_account_number).length() > 0);
        // The detail fetches the bank's settings with P139 for bank code 004. The whole request
        // list is the failure message.
        assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> "P139".equals(r.name) && r.body.contains("\"cbCode\":\"004\"")));
        // a company account with ID inquiry: the bank's third setting asks for every field
        assertEquals("KB Bank|Company|ID inquiry|123-45-6789|kbcorp|2208112345", text(detail, R.id.tv_account_customers) + "|"
                + text(detail, R.id.tv_account_service_type) + "|" + text(detail, R.id.tv_inquiry_type) + "|" + text(detail, R.id.tv_account_number)
                + "|" + text(detail, R.id.tv_account_loginid) + "|" + text(detail, R.id.tv_account_businessnum));
        // With this bank's settings, the registration-number row stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.menu_account_registnum).getVisibility());
    }

    @Test
    public void deleteSendsTheAccountAndClosesTheDetail() throws Exception {
        AccountRegisterInfoDetailActivity detail = openDetail(0);
        AppTestSupport.waitFor("the bank's fields", () -> text(detail, R.id.tv_account_number).length() > 0);
        detail.findViewById(R.id.btn_delete).performClick();
        confirm("The account was deleted.");
        // findFirst().get() throws when no P135 was sent, which fails the test.
        String sent = server.getRequests().stream().filter(r -> "P135".equals(r.name)).findFirst().get().body;
        assertTrue(sent, sent.contains("\"accountSeq\":\"11\""));
        // the list that opened the detail reloads on RESULT_OK
        assertTrue(detail.isFinishing());
        // RESULT_OK is what makes the caller reload.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void editFromTheDetailSendsTheChangedAccount() throws Exception {
        AccountRegisterInfoDetailActivity detail = openDetail(0);
        AppTestSupport.waitFor("the bank's fields", () -> text(detail, R.id.tv_account_number).length() > 0);
        detail.findViewById(R.id.btn_edit).performClick();
        // Waits for both the fragment and its filled-in form, since the fragment can be added
        // before the account's values are set.
        AppTestSupport.waitFor("the edit screen", () -> detail.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_WRITE) != null
                && "KB Bank".equals(text(detail, R.id.et_account_customers)));
        // the form holds the account; only digits go as its number
        assertEquals("2208112345", text(detail, R.id.et_business_num));
        ((EditText) detail.findViewById(R.id.et_account_num)).setText("1234567890");
        // The title press saves the form; the same call saves in the registration test below.
        AppTestSupport.pressTitle(detail.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_WRITE).getView(), 13);
        confirm("The account was saved.");
        String sent = server.getRequests().stream().filter(r -> "P134".equals(r.name)).findFirst().get().body;
        // Only cbNo was edited. The sequence, svType and login id must come through unchanged from
        // the stored account.
        assertTrue(sent, sent.contains("\"accountSeq\":\"11\"") && sent.contains("\"cbNo\":\"1234567890\"")
                && sent.contains("\"svType\":\"4\"") && sent.contains("\"cbLoginId\":\"kbcorp\""));
        // back on the detail, which closes so that the list reloads
        AppTestSupport.waitFor("the detail to close", detail::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void detailClosesWhenItsBankSettingsCannotBeHad() throws Exception {
        AccountMainActivity accounts = openAccounts();
        CommonSwipeListView list = openRegisteredAccounts(accounts);
        // no settings for the bank
        AccountRegisterInfoDetailActivity detail = openDetail(accounts, list, 1);
        // Row 1's bank has no settings in the server data, so this message comes up and the detail
        // closes.
        confirm("The account details could not be loaded.");
        assertTrue(detail.isFinishing());
        // the server fails: its message, then the detail closes (no return to the login)
        AccountRegisterInfoDetailActivity failed = openDetail(accounts, list, 2);
        confirm("The bank is not served now.");
        assertTrue(failed.isFinishing());
        // The empty number field shows that no fields were filled in before the detail closed.
        assertEquals("", text(failed, R.id.tv_account_number));
    }

    @Test
    public void registeringAnAccountSendsWhatWasTyped() throws Exception {
        AccountMainActivity accounts = openAccounts();
        CommonSwipeListView rows = openRegisteredAccounts(accounts);

        // the floating button opens registration, the bank row opens the bank list
        rows.findViewById(R.id.btn_floating).performClick();
        // The registration form is added as a fragment under the ACCOUNT_WRITE tag.
        AppTestSupport.waitFor("the write screen", () -> accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_WRITE) != null);
        AccountWriteFragment write = (AccountWriteFragment) accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_WRITE);
        // The bank list is found through the activity's views, not the fragment's view.
        write.getView().findViewById(R.id.account_write_main_customer).performClick();
        AppTestSupport.waitFor("the banks", () -> {
            ListView banks = accounts.findViewById(R.id.lv_list);
            // Each part is checked for null because the list and its adapter appear while loading.
            // The server data holds two banks.
            return banks != null && banks.getAdapter() != null && banks.getAdapter().getCount() == 2;
        });
        ListView banks = accounts.findViewById(R.id.lv_list);
        // The first bank is pressed, which the next wait checks as KB Bank.
        AppTestSupport.pressRow(banks, 0);
        // the write screen comes back with the bank's fields
        AppTestSupport.waitFor("the bank's fields", () -> write.getView() != null
                && "KB Bank".equals(((TextView) write.getView().findViewById(R.id.et_account_customers)).getText().toString()));
        // The fields are then set straight on the EditTexts, with no typing simulated.
        View form = write.getView();
        ((EditText) form.findViewById(R.id.et_account_password)).setText("4321");
        ((EditText) form.findViewById(R.id.et_regist_num)).setText("800101");
        // the account number takes digits only: nothing is sent until it does
        ((EditText) form.findViewById(R.id.et_account_num)).setText("100-200");
        AppTestSupport.pressTitle(write.getView(), 13);
        // The error dialog is checked right after the press, without waiting.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != null && error.isShowing());
        assertEquals("Enter only digits for the Account number.", ((TextView) error.findViewById(R.id.message)).getText().toString());
        error.dismiss();
        // Nothing may be sent while the number holds a dash.
        assertFalse(server.getRequests().toString().contains("P134"));
        ((EditText) form.findViewById(R.id.et_account_num)).setText("1002003004");
        AppTestSupport.pressTitle(write.getView(), 13);
        // After the valid number, the wait ends once P134 is recorded.
        AppTestSupport.waitFor("the registration", () -> server.getRequests().toString().contains("P134"));
        // The registration is the last request recorded. Its body must carry the chosen bank's
        // code and the typed password, id number and digits-only number.
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        assertTrue(sent, sent.contains("\"cbCode\":\"004\"") && sent.contains("\"cbNo\":\"1002003004\"")
                && sent.contains("\"cbPw\":\"4321\"") && sent.contains("\"idnNo\":\"800101\"") && sent.contains("\"svType\":\"1\""));
    }
}
