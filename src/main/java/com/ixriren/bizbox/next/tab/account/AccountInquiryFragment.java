/*
 * Shows one bank account's balance and a paged list of its transactions. The list can be filtered
 * by a date range or a calendar month, by deposits or withdrawals, and sorted newest or oldest
 * first. On creation it requests the account list, and the success handler picks an account and
 * requests that account's details, which fill the header. Each search reads the option widgets
 * into a SearchCondition, turns it into a yyyyMMdd range and type codes, and sends a transaction
 * request. That request carries the shared pageNumber and nextCursor, which every transaction
 * response advances. A newly picked account arrives as JSON through onInitData or
 * onActivityResult2 and restarts the flow from a reset view.
 */
package com.ixriren.bizbox.next.tab.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.AccountListInfo;
import com.ixriren.bizbox.next.tab.account.data.BalanceInfo;
import com.ixriren.bizbox.next.tab.account.data.BankIconFactory;
import com.ixriren.bizbox.next.tab.account.data.TransactionInfo;
import com.ixriren.bizbox.next.tab.account.request.AccountDeleteRequest;
import com.ixriren.bizbox.next.tab.account.request.BankAccountSearchRequest;
import com.ixriren.bizbox.next.tab.account.request.TransactionListRequest;
import com.ixriren.bizbox.next.tab.account.response.BankAccountSearchResponse;
import com.ixriren.bizbox.next.tab.account.response.AccountDeleteResponse;
import com.ixriren.bizbox.next.tab.account.response.TransactionListResponse;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class AccountInquiryFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "a";

    /**
     * Rows asked for in each transaction request; paging is driven by pageNumber, nextCursor and
     * the adapter's more flag, never by counting the rows returned.
     */
    private static final int PAGE_SIZE = 20;
    private static final int MODE_INITIAL = 1;
    /**
     * MODE_RESET and MODE_LOADED are the only values setViewState acts on; any other mode leaves
     * the view as it is.
     */
    private static final int MODE_RESET = 0;

    private static final int MODE_LOADING = 1;
    private static final int MODE_LOADED = 2;

    /**
     * Accounts from the last account-list response; null until it arrives, and the select button
     * refuses to open the picker while it is null or empty.
     */
    private ArrayList<AccountListInfo> accountList;
    /**
     * Account whose details and transactions are shown; search stops with a toast while this is
     * null, and it is replaced only when a picked account has a different sequence.
     */
    private AccountListInfo selectedAccount;
    private CommonSwipeListView listView;
    /**
     * Set only by the details response and read by showAccountDetail, so the header is drawn only
     * after that response.
     */
    private BalanceInfo balanceInfo;
    private TransactionAdapter transactionAdapter;
    /**
     * Condition of the last fresh search, kept so that load-more pages use the same filters even
     * if the user changed the widgets in between.
     */
    private SearchCondition searchCondition;
    /**
     * One-based page of the next transaction request: a fresh search or reset sets it to 1, every
     * transaction response increments it, and the response that arrives while it is 1 clears the
     * list first.
     */
    private int pageNumber = 1;
    /**
     * Value taken from the previous transaction response's getUserGuid and sent back with the next
     * page; empty for the first page.
     */
    private String nextCursor;

    private Button accountSelectButton;
    private TextView yearText, monthText, fromDateText, toDateText;
    private RadioGroup dateSelectGroup, moneyTypeGroup, orderTypeGroup;
    private View optionLayout;

    /**
     * Form of the dates sent in the transaction request: four-digit year, then two-digit month and
     * day.
     */
    private final String DATE_PATTERN = "yyyyMMdd";

    public AccountInquiryFragment() {

        setFragmentTag(IntentActions.ACCOUNT_INQUIRY);
    }

    @Override
    public void onCreate2(Bundle savedInstance) {

        super.onCreate2(savedInstance);

        // FragmentView 설정
        setContentLayout(R.layout.fragment_account_inquiry);

        BizboxNextApplication.trackScreen(getString(R.string.analytics_acc_inquiry));

        initViews();

        // Must follow initViews, because the reset clears listView and transactionAdapter, which
        // are created there.
        setViewState(MODE_RESET);

        //계좌 리스트
        loadAccounts();
    }


    /**
     * Finds the widgets and wires their listeners, then fills the options with defaults:
     * date-range mode, all transactions, newest first, a range from seven days ago to today, and
     * the current year and month.
     */
    private void initViews() {
        //SelectButton
        accountSelectButton = (Button) findViewById(R.id.account_select_account);
        accountSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the whole account list as JSON under "data"; if serialising
                // throws, the trace is printed and the picker still opens without that argument.
                if (accountList != null && !accountList.isEmpty()) {
                    Bundle data = new Bundle();
                    try {
                        data.putString("data", JsonUtils.toJson(accountList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AccountSelectFragment fragment = new AccountSelectFragment();
                    fragment.setArguments(data);
                    // The picker is only pushed when the host is a SlidingContentActivity; in any
                    // other host the click does nothing.
                    if (getActivity() instanceof SlidingContentActivity) {
                        ((SlidingContentActivity) getActivity()).addToDetailFrame(fragment, true, fragment.getFragmentTag());
                    }
                } else {
                    Toast.makeText(getContext(), R.string.error_not_account_empty, Toast.LENGTH_LONG).show();
                }
            }
        });

        listView = (CommonSwipeListView) findViewById(R.id.account_listview);
        // The adapter starts empty; rows only come from transaction responses.
        transactionAdapter = new TransactionAdapter(getActivity(), R.layout.view_list_row_account_inquiry, new ArrayList<TransactionInfo>());
        listView.setListAdapter(transactionAdapter);

        yearText = (TextView) findViewById(R.id.account_edit_year);
        monthText = (TextView) findViewById(R.id.account_edit_month);
        fromDateText = (TextView) findViewById(R.id.account_edit_from);
        toDateText = (TextView) findViewById(R.id.account_edit_to);

        dateSelectGroup = (RadioGroup) findViewById(R.id.radio_date_select);
        dateSelectGroup.setOnCheckedChangeListener(this);
        moneyTypeGroup = (RadioGroup) findViewById(R.id.radio_money_type);
        moneyTypeGroup.setOnCheckedChangeListener(this);
        orderTypeGroup = (RadioGroup) findViewById(R.id.radio_order_type);
        orderTypeGroup.setOnCheckedChangeListener(this);

        yearText.setOnClickListener(dateFieldClickListener);
        monthText.setOnClickListener(dateFieldClickListener);
        fromDateText.setOnClickListener(dateFieldClickListener);
        toDateText.setOnClickListener(dateFieldClickListener);

        // Each label row forwards its click through rowClickListener to the radio button named in
        // the row's tag, so tapping the text selects the option.
        findViewById(R.id.check_period_txt).setOnClickListener(rowClickListener);
        findViewById(R.id.check_month_txt).setOnClickListener(rowClickListener);
        findViewById(R.id.check_total_money_txt).setOnClickListener(rowClickListener);
        findViewById(R.id.check_in_money_txt).setOnClickListener(rowClickListener);
        findViewById(R.id.check_out_money_txt).setOnClickListener(rowClickListener);
        findViewById(R.id.check_new_order_txt).setOnClickListener(rowClickListener);
        findViewById(R.id.check_old_order_txt).setOnClickListener(rowClickListener);

        // Checking the buttons fires onCheckedChanged, which shows the date-range area and hides
        // the month area for the default mode.
        dateSelectGroup.check(R.id.check_period);
        moneyTypeGroup.check(R.id.check_total_money);
        orderTypeGroup.check(R.id.check_new_order);

        fromDateText.setText(formatDate(-7, getString(R.string.account_from_to_date)));
        toDateText.setText(formatDate(0, getString(R.string.account_from_to_date)));

        yearText.setText(formatDate(0, getString(R.string.account_year_date)));
        monthText.setText(formatDate(0, getString(R.string.account_month_date)));

        // Writes the same reset defaults through setNavigator, so the widgets match exactly what
        // buildSearchCondition(true) produces.
        setNavigator(buildSearchCondition(true));

        optionLayout = findViewById(R.id.account_option_layout);
        findViewById(R.id.btn_account_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings button flips between the option panel and the transaction list.
                boolean isShow = (optionLayout.getVisibility() == View.VISIBLE);
                toggleOptionLayout(!isShow);
            }
        });

        findViewById(R.id.btn_account_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button always runs a fresh search from page 1 with the current widget
                // values.
                search(false);
            }
        });

        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also runs a fresh search, dropping every page loaded after the
                // first.
                search(false);
            }

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag is set from the last transaction response's
                // moreYn. Only a "Y" there lets reaching the end of the list fetch the next page;
                // otherwise nothing is requested.
                if (transactionAdapter.isReverseOrder()) {
                    search(true);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    /**
     * The option panel and the list are never shown together: showing the options hides the list,
     * and the arrow on the settings label is swapped to match.
     */
    private void toggleOptionLayout(boolean isShow) {
        TextView tv = (TextView) findViewById(R.id.txt_account_setting);
        Drawable rightArrow = null;

        if (isShow) {
            optionLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            rightArrow = getContext().getResources().getDrawable(R.drawable.btn_icon_uparrow_selector);
        } else {
            optionLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            rightArrow = getContext().getResources().getDrawable(R.drawable.btn_icon_dtarrow_selector);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its intrinsic size first or the arrow would not appear.
        rightArrow.setBounds(0, 0, rightArrow.getIntrinsicWidth(),
                rightArrow.getIntrinsicHeight());
        tv.setCompoundDrawables(null, null, rightArrow, null);
    }

    /**
     * Reset hides the account content and period bar, turns the empty view on, clears the rows and
     * restarts paging. Loaded turns the empty view off and shows the content.
     */
    private void setViewState(int mode) {
        switch (mode) {
            case MODE_RESET:
                listView.setEmptyViewEnabled(true);
                findViewById(R.id.account_content).setVisibility(View.GONE);
                findViewById(R.id.account_info_period_bar).setVisibility(View.GONE);
                // The reset also clears the adapter's more flag, so load-more stays off until a
                // new transaction response turns it back on.
                nextCursor = "";
                pageNumber = 1;
                transactionAdapter.setReverseOrder(false);
                transactionAdapter.clear();
                transactionAdapter.notifyDataSetChanged();
                break;
            case MODE_LOADED:
                listView.setEmptyViewEnabled(false);
                findViewById(R.id.account_content).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Needs both selectedAccount and balanceInfo; it is called only from the details branch of
     * onRequestSuccess, after balanceInfo is set. The bank icon comes from the selected account's
     * code, while names, number and amounts come from balanceInfo.
     */
    private void showAccountDetail() {
        ((ImageView) findViewById(R.id.account_detail_icon)).setImageResource(BankIconFactory.getInstance().getBankIcon(selectedAccount.getCbCode()));
        ((TextView) findViewById(R.id.account_detail_bankname)).setText(balanceInfo.getcbName());
        ((TextView) findViewById(R.id.account_detail_type)).setText(balanceInfo.getaccType());

        ((TextView) findViewById(R.id.account_detail_banknum)).setText(balanceInfo.getcbNo());
        ((TextView) findViewById(R.id.account_detail_name)).setText(balanceInfo.getaccName());

        ((TextView) findViewById(R.id.account_balnce_var)).setText(StringUtils.formatAmount(balanceInfo.getBalance(), false));
        ((TextView) findViewById(R.id.account_amount_var)).setText(StringUtils.formatAmount(balanceInfo.getavailMoney(), false));
    }

    // 사용가능한 계좌 리스트 요청
    private void loadAccounts() {

        // This spinner is hidden right away only when the account list comes back empty. Otherwise
        // it stays up through the details request and is hidden by that response or by
        // onRequestError.
        showProgress();
        BankAccountSearchRequest request = new BankAccountSearchRequest(nextSContext);
        sendRequest(false, request);

    }

    /**
     * Puts the chosen account on the select button, stores its sequence so the next account-list
     * response selects it again, and requests its details.
     */
    private void showSelectedAccount() {
        accountSelectButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


        accountSelectButton.setText(selectedAccount.getCbName() + "(" + selectedAccount.getCbNo() + ")");

        //계좌번호 프리퍼런스에 저장
        PreferenceStore.getInstance(getActivity()).setAccountNum(selectedAccount.getAccountSeq());
        //계좌의 정보 요청
        AccountDeleteRequest request = new AccountDeleteRequest(nextSContext, selectedAccount.getAccountSeq());

        // The reply reaches onRequestSuccess, where the P136 branch casts it to
        // AccountDeleteResponse and takes the balance info from it.
        sendRequest(false, request);

    }

    /**
     * With more false, it builds a new condition from the widgets and restarts from page 1 with an
     * empty cursor. With more true, it reuses the stored condition, writes it back into the
     * widgets, and keeps the page and cursor left by the last response.
     */
    protected void search(boolean more) {

        if (selectedAccount == null) {
            // Stops a pull-to-refresh spinner that would otherwise stay up, since no request is
            // sent.
            if (listView.getSwipeRefreshLayout().isRefreshing()) {
                listView.getSwipeRefreshLayout().setRefreshing(false);
            }
            Toast.makeText(getContext(), R.string.error_not_account_empty, Toast.LENGTH_LONG).show();
            return;
        }

        SearchCondition condition;
        if (more) {
            condition = searchCondition;
            // Rewriting the widgets keeps the period bar text, which is built from the widgets
            // further down, consistent with the condition actually being paged.
            setNavigator(condition);
        } else {
            condition = buildSearchCondition(false);
            searchCondition = condition;
            pageNumber = 1;
            nextCursor = "";
        }
        String fromDate = "";
        String toDate = "";
        // Date-range mode only converts both shown dates from the display pattern to yyyyMMdd. If
        // the date type matches neither button, both dates stay empty strings.
        if (condition.dateType == R.id.check_period) {
            fromDate = StringUtils.convertDateFormat(condition.fromDate, getString(R.string.account_from_to_date), DATE_PATTERN);
            toDate = StringUtils.convertDateFormat(condition.toDate, getString(R.string.account_from_to_date), DATE_PATTERN);
        } else if (condition.dateType == R.id.check_month) {

            // Year and month text must be plain digits; otherwise parseInt throws
            // NumberFormatException, which this method does not catch.
            int year = Integer.parseInt(condition.year);
            int month = Integer.parseInt(condition.month);

            Calendar today = Calendar.getInstance(Locale.getDefault());

            int sYear = today.get(Calendar.YEAR);
            int sMonth = today.get(Calendar.MONTH) + 1;
            int sDayOfMonth = today.get(Calendar.DAY_OF_MONTH);

            // 현재 달이 아니면 해당 달의 마지막 날까지 조회
            if (year != sYear || month != sMonth) {
                // Calendar months are zero-based, hence month - 1. For example, month 2 of a past
                // leap year sets day 1 of February, and getActualMaximum returns 29. For the
                // current month the end stays today's day, so on day 15 the range ends on the
                // 15th.
                today.set(year, month - 1, 1);
                sDayOfMonth = today.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            // %02d pads month and day to two digits, so the string matches yyyyMMdd. For example,
            // year Y with month 3 gives "Y0301" as the start.
            fromDate = String.format(Locale.getDefault(), "%d%02d%02d",
                    year,
                    month,
                    1);
            toDate = String.format(Locale.getDefault(), "%d%02d%02d",
                    year,
                    month,
                    sDayOfMonth);
        }

        // An unmatched button id falls back to all transactions here and to newest first below.
        TransactionListRequest.TransactionType transactionType = TransactionListRequest.TransactionType.TOTAL_TYPE;

        if (condition.moneyType == R.id.check_total_money) {
            transactionType = TransactionListRequest.TransactionType.TOTAL_TYPE;
        } else if (condition.moneyType == R.id.check_in_money) {
            transactionType = TransactionListRequest.TransactionType.DEPOSIT_TYPE;
        } else if (condition.moneyType == R.id.check_out_money) {
            transactionType = TransactionListRequest.TransactionType.WITHDRAW_TYPE;
        }

        TransactionListRequest.OrderType orderType = TransactionListRequest.OrderType.NEW_ORDER;

        if (condition.orderType == R.id.check_new_order) {
            orderType = TransactionListRequest.OrderType.NEW_ORDER;
        } else if (condition.orderType == R.id.check_old_order) {
            orderType = TransactionListRequest.OrderType.OLD_ORDER;
        }
        findViewById(R.id.account_info_period_bar).setVisibility(View.VISIBLE);
        TextView periodInfoText = (TextView) findViewById(R.id.account_info_period);
        // The bar shows either "from ~ to" or "year-month", depending on the date mode currently
        // checked.
        if (dateSelectGroup.getCheckedRadioButtonId() == R.id.check_period) {
            periodInfoText.setText(getString(R.string.account_period_info, new Object[]{fromDateText.getText() + " ~ " + toDateText.getText()}));
        } else if (dateSelectGroup.getCheckedRadioButtonId() == R.id.check_month) {
            periodInfoText.setText(getString(R.string.account_period_info, new Object[]{(yearText.getText() + "-" + monthText.getText())}));
        }
        // The request carries the account sequence, the cursor and page from the last response (or
        // the reset values), PAGE_SIZE, the range, and the order and type codes.
        TransactionListRequest request = new TransactionListRequest(nextSContext, selectedAccount.getAccountSeq(), nextCursor, pageNumber, PAGE_SIZE, fromDate, toDate, orderType.getValue(), transactionType.getValue());

        requestWithProgress(request);
    }


    /**
     * Receives an account chosen in the picker as JSON under "data"; a null bundle or a missing
     * key does nothing.
     */
    @Override
    public void onInitData(Bundle savedInstance) {

        Bundle newData = savedInstance;

        if (newData == null) {
            return;
        }

        if (newData.containsKey("data")) {
            try {
                AccountListInfo selectAccount = JsonUtils.fromJson(newData.getString("data"), AccountListInfo.class);
                // Only a different account sequence triggers a reset, so picking the same account
                // again keeps the current rows and options. The reset writes the defaults into the
                // widgets, clears the list and paging, shows progress, then requests the details.
                if (selectedAccount == null || (selectedAccount != null && !selectedAccount.getAccountSeq().equals(selectAccount.getAccountSeq()))) {
                    selectedAccount = selectAccount;

                    setNavigator(buildSearchCondition(true));
                    setViewState(MODE_RESET);
                    showProgress();
                    showSelectedAccount();
                }
            } catch (Exception e) {
                // A JSON parse failure is only printed, and the current account stays selected.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestStarted(BaseRequest request) {
    }


    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

        // The base class handles the error response first; this method then clears the progress
        // and refresh indicators, which would otherwise stay on.
        super.handleResponseWithFragment(request, response, this);

        hideProgress(false);

        if (listView.getSwipeRefreshLayout().isRefreshing()) {
            listView.getSwipeRefreshLayout().setRefreshing(false);
        }

        // When no rows are loaded, the adapter is notified again so the list redraws its empty
        // state.
        if (transactionAdapter != null && transactionAdapter.isEmpty()) {
            transactionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Responses are told apart by the request's pid: P133 is the account list, P136 the
        // account details and P137 a page of transactions. Whatever the pid, the refresh spinner
        // is stopped at the end.
        if ("P133" == request.getPid()) {
            accountList = ((BankAccountSearchResponse) response).getAccountList();
            if (accountList != null && accountList.size() != 0) {
                // 프리퍼런스에 선택된 계좌 존재여부 확인
                String accountNum = PreferenceStore.getInstance(getActivity()).getAccountNum();
                // The account whose sequence is stored in preferences wins. Failing that, an
                // account already held is kept, and only when none is held is the first entry
                // used.
                if (StringUtils.isNotEmpty(accountNum)) {
                    for (int i = 0; i < accountList.size(); i++) {
                        if (accountList.get(i).getAccountSeq().equals(accountNum)) {
                            selectedAccount = accountList.get(i);
                            break;
                        }
                    }
                }
                if (selectedAccount == null) {
                    selectedAccount = accountList.get(0);
                }
                listView.setEmptyViewEnabled(false);
                showSelectedAccount();
            } else {
                // With no accounts, only the progress is hidden; selectedAccount stays null on
                // first load, so every search ends in the "no account" toast.
                hideProgress(true);
            }

        } else if ("P136" == request.getPid()) {
            hideProgress(true);
            // Hides progress left up by loadAccounts or a reset, then shows the content with the
            // new balance.
            balanceInfo = ((AccountDeleteResponse) response).getBalanceInfo();

            setViewState(MODE_LOADED);
            showAccountDetail();

        } else if ("P137" == request.getPid()) {
            TransactionListResponse transactionResponse = (TransactionListResponse) response;

            // The first page replaces the rows; every later page is appended below them.
            if (pageNumber == 1) {
                transactionAdapter.clear();
            }

            ArrayList<TransactionInfo> transactionList = transactionResponse.getTransactionList();

            if (transactionList != null && transactionList.size() > 0) {
                for (int i = 0; transactionList.size() > i; i++) {
                    transactionAdapter.add(transactionList.get(i));
                }
                transactionAdapter.notifyDataSetChanged();
            }

            // Cursor and page advance even when a page returns no rows.
            nextCursor = transactionResponse.getUserGuid();
            pageNumber++;

            // A moreYn of "Y" turns load-more on; any other value turns it off.
            transactionAdapter.setReverseOrder(transactionResponse.getMoreYn().equals("Y") ? true : false);

            // Any transaction response switches from the option panel back to the list, so the
            // results are visible.
            toggleOptionLayout(false);
        }

        if (listView.getSwipeRefreshLayout().isRefreshing()) {
            listView.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "2 onActivityResult(" + requestCode + "," + resultCode + "):");

        switch (requestCode) {


            case 1: // 계좌 리스트 선택
                // Request code 1 brings back a picked account as JSON under the "data" extra and
                // follows the same rule as onInitData: only a different sequence resets the view
                // and loads the new details.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
                    try {
                        AccountListInfo selectAccount = JsonUtils.fromJson(data.getStringExtra("data"), AccountListInfo.class);
                        if (selectedAccount == null || (selectedAccount != null && !selectedAccount.getAccountSeq().equals(selectAccount.getAccountSeq()))) {
                            selectedAccount = selectAccount;
                            setNavigator(buildSearchCondition(true));
                            setViewState(MODE_RESET);
                            showProgress();
                            showSelectedAccount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                // Every other request code is left to the base class.
                super.onActivityResult2(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only the date group changes the layout: date-range mode shows the range fields and month
        // mode shows the year and month fields. INVISIBLE keeps the hidden area's space, so the
        // layout doesn't jump. Money and order choices are only read later, by
        // buildSearchCondition.
        if (group.equals(dateSelectGroup)) {
            if (checkedId == R.id.check_period) {
                findViewById(R.id.account_period_area).setVisibility(View.VISIBLE);
                findViewById(R.id.account_month_area).setVisibility(View.INVISIBLE);
            } else if (checkedId == R.id.check_month) {
                findViewById(R.id.account_period_area).setVisibility(View.INVISIBLE);
                findViewById(R.id.account_month_area).setVisibility(View.VISIBLE);
            }
        } else if (group.equals(moneyTypeGroup)) {

        } else if (group.equals(orderTypeGroup)) {

        }
    }

    /**
     * Pushes a condition into the widgets; the check calls fire onCheckedChanged, so the visible
     * date area follows the condition's date type.
     */
    private void setNavigator(SearchCondition condition) {
        dateSelectGroup.check(condition.dateType);
        moneyTypeGroup.check(condition.moneyType);
        orderTypeGroup.check(condition.orderType);
        fromDateText.setText(condition.fromDate);
        toDateText.setText(condition.toDate);
        yearText.setText(condition.year);
        monthText.setText(condition.month);
    }

    /**
     * With reset, it returns the same defaults initViews shows; otherwise it takes a snapshot of
     * the widgets. The condition holds radio button ids and display strings, which only search
     * converts into request values.
     */
    private SearchCondition buildSearchCondition(boolean reset) {
        SearchCondition condition = new SearchCondition();
        if (reset) {
            condition.dateType = R.id.check_period;
            condition.moneyType = R.id.check_total_money;
            condition.orderType = R.id.check_new_order;
            condition.fromDate = formatDate(-7, getString(R.string.account_from_to_date));
            condition.toDate = formatDate(0, getString(R.string.account_from_to_date));
            condition.year = formatDate(0, getString(R.string.account_year_date));
            condition.month = formatDate(0, getString(R.string.account_month_date));
        } else {
            condition.dateType = dateSelectGroup.getCheckedRadioButtonId();
            condition.moneyType = moneyTypeGroup.getCheckedRadioButtonId();
            condition.orderType = orderTypeGroup.getCheckedRadioButtonId();
            condition.fromDate = fromDateText.getText().toString();
            condition.toDate = toDateText.getText().toString();
            condition.year = yearText.getText().toString();
            condition.month = monthText.getText().toString();
        }
        return condition;
    }

    /**
     * Shifts today by the given number of days and formats it in the Korean locale. For example,
     * -7 gives the date a week ago, with Calendar.add rolling over month and year boundaries.
     */
    public String formatDate(int day, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.KOREA);
        Calendar calendar = new GregorianCalendar(Locale.KOREA);
        calendar.add(Calendar.DATE, day);

        return formatter.format(calendar.getTime());
    }

    // 라벨을 누르면 태그에 지정된 id의 라디오 버튼을 선택
    View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Resources res = getResources();
                // The tag must hold the resource name of a radio button id. getIdentifier returns
                // 0 for an unknown name, and any exception from a missing tag or view is caught
                // and only printed.
                String resId = (String) view.getTag();
                int resIdResult = res.getIdentifier(resId, "id", getActivity().getPackageName());

                RadioButton childView = (RadioButton) findViewById(resIdResult);

                // An already checked button is left alone, so the group listener fires only on a
                // real change.
                if (!childView.isChecked()) childView.setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Year and month both open the same picker, which sets the two fields together.
     */
    View.OnClickListener dateFieldClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.account_edit_year) {
                showYearMonthPicker();
            } else if (v.getId() == R.id.account_edit_month) {
                showYearMonthPicker();
            } else if (v.getId() == R.id.account_edit_from) {
                showFromDatePicker();
            } else if (v.getId() == R.id.account_edit_to) {
                showToDatePicker();
            }
        }
    };

    /**
     * The wheel starts at the shown year and month, parsed with the two display patterns joined by
     * "." so the pattern lines up with the text. Confirming writes both fields from the chosen
     * time; cancelling changes nothing.
     */
    public void showYearMonthPicker() {
        DateWheelDialog dialog = new DateWheelDialog(getContext());
        dialog.setDate(R.string.account_date2, 7, -1,
                StringUtils.parseDate(getString(R.string.account_year_date) + "." + getString(R.string.account_month_date), yearText.getText().toString() + "." + monthText.getText().toString()));
        dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
            @Override
            public void onConfirm(long time) {
                Calendar date = Calendar.getInstance(Locale.getDefault());
                date.setTimeInMillis(time);
                yearText.setText(DateUtils.formatCalendar(getActivity(), getString(R.string.account_year_date), date));
                monthText.setText(DateUtils.formatCalendar(getActivity(), getString(R.string.account_month_date), date));
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Starts the wheel at the shown from-date and, on confirm, rewrites only that field. Nothing
     * is searched until the user runs a search.
     */
    public void showFromDatePicker() {
        DateWheelDialog dialog = new DateWheelDialog(getContext());
        dialog.setDate(R.string.account_date1, 6, -1,
                StringUtils.parseDate(getString(R.string.account_from_to_date), fromDateText.getText().toString()));
        dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
            @Override
            public void onConfirm(long time) {
                Calendar date = Calendar.getInstance(Locale.getDefault());
                date.setTimeInMillis(time);
                fromDateText.setText(DateFormat.format(getString(R.string.account_from_to_date), date).toString());
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();

    }

    /**
     * Same as the from-date picker, but for the to-date field.
     */
    public void showToDatePicker() {
        DateWheelDialog dialog = new DateWheelDialog(getContext());
        dialog.setDate(R.string.account_date1, 6, -1,
                StringUtils.parseDate(getString(R.string.account_from_to_date), toDateText.getText().toString()));
        dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
            @Override
            public void onConfirm(long time) {
                Calendar date = Calendar.getInstance(Locale.getDefault());
                date.setTimeInMillis(time);
                toDateText.setText(DateFormat.format(getString(R.string.account_from_to_date), date).toString());
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Snapshot of the search options: radio button ids for the three groups and the display
     * strings of the date fields, all filled by buildSearchCondition.
     */
    private class SearchCondition {
        private int dateType;
        private int moneyType;
        private int orderType;
        private String year;
        private String month;
        private String fromDate;
        private String toDate;
    }

    /**
     * Binds one TransactionInfo per row. Its reverse-order flag, set from each transaction
     * response, is what onLoadMore checks before fetching another page.
     */
    class TransactionAdapter extends BaseListAdapter<TransactionInfo> {

        public TransactionAdapter(Context context, int layout,
                                  List<TransactionInfo> rows) {
            super(context, layout, rows);

        }

        @Override
        public void bindView(int position, TransactionInfo row, View convertView, ViewGroup parent) {

            // The first line joins the deal time and the division with " | ".
            View layout = convertView.findViewById(R.id.layout_account);
            ((TextView) layout.findViewById(R.id.account_time_info)).setText(row.getDealDtConvertString(getContext()) + " | " + row.getDivision());


            TextView moneyTypeInfo = (TextView) layout.findViewById(R.id.account_type_info);
            TextView moneyInfo = (TextView) layout.findViewById(R.id.account_deal_money);

            // A non-zero output takes priority and shows the withdrawal label and amount in one
            // colour. Otherwise a non-zero input shows the deposit label in another colour. For
            // example, output "0" with input "50000" takes the deposit branch.
            if (row.getoutput() != null && !row.getoutput().equals("0")) {
                moneyTypeInfo.setTextColor(0xFF2D59EA);
                moneyTypeInfo.setText(R.string.account_out_money);
                moneyInfo.setTextColor(0xFF2D59EA);
                moneyInfo.setText(StringUtils.formatAmount(row.getoutput(), false));

            } else if (row.getinput() != null && !row.getinput().equals("0")) {
                moneyTypeInfo.setTextColor(0xFFEA2D2D);
                moneyTypeInfo.setText(R.string.account_in_money);
                moneyInfo.setTextColor(0xFFEA2D2D);
                moneyInfo.setText(StringUtils.formatAmount(row.getinput(), false));
            }

            String msg = "";
            TextView accountMsg = (TextView) layout.findViewById(R.id.account_msg);
            // Receiver and summary combine as "receiver(summary)" when both are present, otherwise
            // whichever one exists, otherwise empty. For example, receiver "A" and summary "B"
            // give "A(B)".
            if (StringUtils.isNotEmpty(row.getreceiver()) && StringUtils.isNotEmpty(row.getsummary())) {
                msg = row.getreceiver() + "(" + row.getsummary() + ")";
            } else if (StringUtils.isNotEmpty(row.getreceiver())) {
                msg = row.getreceiver();
            } else if (StringUtils.isNotEmpty(row.getsummary())) {
                msg = row.getsummary();
            }
            accountMsg.setText(msg);
            ((TextView) layout.findViewById(R.id.account_balance_money)).setText(StringUtils.formatAmount(row.getbalance(), false));
        }
    }
}
