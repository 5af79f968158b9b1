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
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Bank accounts from the main menu: the balance of the first account, the list, registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // the saved account number lives in this process-wide store
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private AccountMainActivity openAccounts() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.ACCOUNT.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(AccountMainActivity.class, intent).setup().get();
    }

    @Test
    public void menuShowsTheBalanceAndTransactionsOfAnAccount() throws Exception {
        AccountMainActivity accounts = openAccounts();
        TextView balance = accounts.findViewById(R.id.account_balnce_var);
        AppTestSupport.waitFor("the balance", () -> balance.getText().length() > 0);
        assertEquals("1,520,000", balance.getText().toString());
        assertEquals("1,500,000", ((TextView) accounts.findViewById(R.id.account_amount_var)).getText().toString());
        assertEquals("KB Bank(123-45-6789)", ((TextView) accounts.findViewById(R.id.account_select_account)).getText().toString());
        // the search lists the account's transactions of the last seven days, newest first
        accounts.findViewById(R.id.btn_account_search).performClick();
        CommonSwipeListView list = accounts.findViewById(R.id.account_listview);
        AppTestSupport.waitFor("the transactions", () -> list.getListAdapter().getCount() == 2);
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        assertTrue(sent, sent.contains("\"pId\":\"P137\"") && sent.contains("\"accountSeq\":\"11\"")
                && sent.contains("\"order\":\"B\"") && sent.contains("\"searchType\":\"0\""));
        View row = list.getListAdapter().getView(0, null, list.getSwipeMenuListView());
        assertEquals("250,000", ((TextView) row.findViewById(R.id.account_deal_money)).getText().toString());
        assertEquals("Office Lease(Rent)", ((TextView) row.findViewById(R.id.account_msg)).getText().toString());

        // picking another account from the account list shows that account's balance
        accounts.findViewById(R.id.account_select_account).performClick();
        AppTestSupport.waitFor("the account list", () -> accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_SELECT) != null);
        CommonSwipeListView picker = accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_SELECT).getView().findViewById(R.id.lv_account);
        AppTestSupport.waitFor("the accounts", () -> picker.getListAdapter().getCount() == 2);
        ListView pickerRows = picker.getSwipeMenuListView();
        pickerRows.performItemClick(null, 1 + pickerRows.getHeaderViewsCount(), 0);
        AppTestSupport.waitFor("the other account", () -> accounts.findViewById(R.id.account_select_account) != null
                && "Shinhan Bank(987-65-4321)".equals(((TextView) accounts.findViewById(R.id.account_select_account)).getText().toString()));
        assertTrue(server.getRequests().get(server.getRequests().size() - 1).body.contains("\"accountSeq\":\"12\""));
    }

    @Test
    public void registeringAnAccountSendsWhatWasTyped() throws Exception {
        AccountMainActivity accounts = openAccounts();
        accounts.findViewById(R.id.ll_account_register_info).performClick();
        AppTestSupport.waitFor("the account list", () -> accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_INFO_LIST) != null);
        AccountInfoListFragment list = (AccountInfoListFragment) accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_INFO_LIST);
        CommonSwipeListView rows = list.getView().findViewById(R.id.lv_account);
        AppTestSupport.waitFor("the registered accounts", () -> rows.getListAdapter().getCount() == 2);

        // the floating button opens registration, the bank row opens the bank list
        rows.findViewById(R.id.btn_floating).performClick();
        AppTestSupport.waitFor("the write screen", () -> accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_WRITE) != null);
        AccountWriteFragment write = (AccountWriteFragment) accounts.getSupportFragmentManager().findFragmentByTag(IntentActions.ACCOUNT_WRITE);
        write.getView().findViewById(R.id.account_write_main_customer).performClick();
        AppTestSupport.waitFor("the banks", () -> {
            ListView banks = accounts.findViewById(R.id.lv_list);
            return banks != null && banks.getAdapter() != null && banks.getAdapter().getCount() == 2;
        });
        ListView banks = accounts.findViewById(R.id.lv_list);
        banks.performItemClick(null, 0, 0);
        // the write screen comes back with the bank's fields
        AppTestSupport.waitFor("the bank's fields", () -> write.getView() != null
                && "KB Bank".equals(((TextView) write.getView().findViewById(R.id.et_account_customers)).getText().toString()));
        View form = write.getView();
        ((EditText) form.findViewById(R.id.et_account_password)).setText("4321");
        ((EditText) form.findViewById(R.id.et_regist_num)).setText("800101");
        // the account number takes digits only: nothing is sent until it does
        ((EditText) form.findViewById(R.id.et_account_num)).setText("100-200");
        write.onTitleButtonClick(13);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != null && error.isShowing());
        assertEquals("Enter only digits for the Account number.", ((TextView) error.findViewById(R.id.message)).getText().toString());
        error.dismiss();
        assertFalse(server.getRequests().toString().contains("P134"));
        ((EditText) form.findViewById(R.id.et_account_num)).setText("1002003004");
        write.onTitleButtonClick(13);
        AppTestSupport.waitFor("the registration", () -> server.getRequests().toString().contains("P134"));
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        assertTrue(sent, sent.contains("\"cbCode\":\"004\"") && sent.contains("\"cbNo\":\"1002003004\"")
                && sent.contains("\"cbPw\":\"4321\"") && sent.contains("\"idnNo\":\"800101\"") && sent.contains("\"svType\":\"1\""));
    }
}
