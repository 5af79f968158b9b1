/*
 * Lists the user's schedule categories so one can be picked, and supports editing a category's
 * colour and linking or removing a Google account. onCreate reads an optional preselected
 * CalendarItem, builds the RecyclerView, prepares the Google sign-in client and requests the
 * category list. The server reply fills googleItems, and refreshList merges it with the linked
 * accounts from CalendarDatabase and a leading view-all row. A colour change goes through
 * SelectColorActivity and then a ColorChangeRequest for selectedSeq. A sign-in result starts a
 * GoogleCalendarTask that adds the account and opens PersonalGoogleCalListActivity.
 * finishWithResult returns the chosen item together with the refreshed and googleDeleted flags.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeEmpRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ColorChangeRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeEmpResult;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class PersonalSchListActivity extends BaseContentActivity {

    protected static final String TAG = "PersonalSchListActivity";

    /**
     * Shows the items list by reference. refreshList mutates that same list and then notifies, so
     * the field must not be reassigned after initView.
     */
    private CalendarItemAdapter itemAdapter;
    private CalendarDatabase calendarDb;
    private TextView addAccountButton;
    private RecyclerView recyclerView;
    /**
     * Parsed from the "data_item" extra. It stays null if the extra is absent or fails to parse;
     * it drives the first selection mark and the replacement rule in finishWithResult.
     */
    private CalendarItem initialItem;
    /**
     * The mcalSeq of the row whose colour is being edited. It is set when the colour picker opens,
     * sent in ColorChangeRequest, and matched again when the request succeeds.
     */
    private String selectedSeq;
    /**
     * The displayed rows, rebuilt from scratch on every refreshList call.
     */
    private ArrayList<CalendarItem> items;
    /**
     * Category list taken from the CalTypeEmpResult reply; each entry is copied into items with
     * type index 3.
     */
    private ArrayList<CalendarItem> googleItems;
    /**
     * Set once a colour change succeeds. It makes back return a result and is passed back as
     * "data_refresh".
     */
    private boolean refreshed = false;
    /**
     * Set when an account is deleted and cleared when an account is added. It is passed back as
     * "data_google_delete" and enables the replacement rule in finishWithResult.
     */
    private boolean googleDeleted = false;

    protected static final int REQUEST_CODE_COLOR = 999;

    /**** Google 연동 관련 ****/
    private final int signInRequestCode = 9003;
    /**
     * Built once in initGoogleApi and used by every sign-in, sign-out and revoke call.
     */
    private GoogleApiClient googleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schenew_personal_list);
        AppLog.info(TAG, "onCreate()");

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // On a failed session check nothing below runs: there is no database handle, no views and
        // no Google client.
        if (!app.checkSessionData(this)) {
            return;
        }

        this.calendarDb = CalendarDatabase.getInstance(this);
        if (getIntent().hasExtra("data_item")) {
            // A parse failure is only printed, leaving initialItem null, so no row starts
            // selected.
            try {
                this.initialItem = JsonUtils.fromJson(getIntent().getStringExtra("data_item"), CalendarItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initView must come first because refreshList, which runs when the category reply
        // arrives, uses items, itemAdapter and addAccountButton.
        initView();
        initGoogleApi();
        requestCalTypeList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.info(TAG, "onNewIntent()");
    }

    @Override
    public void onBackPressed() {
        // A result is returned only when a colour changed or an account was removed; otherwise the
        // default back handling runs without setting a result here.
        if (this.refreshed || this.googleDeleted) {
            finishWithResult(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTitleButtonClick(int barFlag) {
        switch (barFlag) {
            case CommonTitleView.TYPE_BACK:
                // The title back button always returns RESULT_OK with both flags, even when
                // nothing changed.
                finishWithResult(null);
                break;
            default:
                super.onTitleButtonClick(barFlag);
                break;
        }
    }

    /**
     * Builds the result intent from the picked row, or from null on back. Only when the
     * preselected item was a Google type and an account was deleted does it substitute a row,
     * because that preselection may no longer exist.
     */
    private void finishWithResult(final CalendarItem selected) {
        Intent intent = new Intent();

        CalendarItem goodItem = selected;
        if (this.initialItem != null && this.googleDeleted && selected == null) {
            // 구글캘린더를 지웠을 때
            if (this.initialItem.getcalType().equals("GA") || this.initialItem.getcalType().equals("G")) {
                // 시작 일정이 구글캘린더일 때만 대체할 수 있는 항목을 넣어준다
                if (this.items != null && this.items.size() > 0) {
                    // After refreshList, any non-empty list starts with the view-all row. So if
                    // initialItem has calType "G", the account was deleted and back is pressed,
                    // the returned item is that "EALL" row.
                    goodItem = this.items.get(0);
                }
            }
        }

        // With no item there is no "data_item" extra. A JSON failure also drops the extra, while
        // the two flags are still sent.
        if (goodItem != null) {
            try {
                intent.putExtra("data_item", JsonUtils.toJson(goodItem));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("data_google_delete", googleDeleted);
        intent.putExtra("data_refresh", refreshed);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        this.items = new ArrayList<CalendarItem>();
        this.googleItems = new ArrayList<CalendarItem>();
        this.itemAdapter = new CalendarItemAdapter(this, this.items, new CalendarItemAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view) {
                // 선택 항목
                try {
                    // A view with no adapter position yields -1, so items.get throws; the catch
                    // turns that into no action instead of a crash.
                    int position = recyclerView.getChildAdapterPosition(view);
                    CalendarItem item = PersonalSchListActivity.this.items.get(position);
                    finishWithResult(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onColorClick(CalendarItem item) {
                // 컬러 설정
                selectedSeq = item.getmcalSeq();

                // selectedSeq is stored before the picker starts because the colour comes back in
                // onActivityResult with no reference to the row. The current colour goes out under
                // "data", and the chosen one returns under the same key.
                Intent intent = new Intent(PersonalSchListActivity.this, SelectColorActivity.class);
                intent.putExtra("data", item.getcalColor());
                startActivityForResult(intent, REQUEST_CODE_COLOR);
            }

            // The row's title serves as the account name, the same key confirmDeleteAccount passes
            // to deleteAccount.
            @Override
            public void onGoogleSettingClick(CalendarItem item) {
                // 구글 리스트 설정
                openGoogleCalList(item.getcalTitle());
            }

            @Override
            public void onDeleteClick(CalendarItem item) {
                confirmDeleteAccount(item);
            }
        });
        // 처음에 선택 표시
        this.itemAdapter.setSelectedItem(this.initialItem);

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_gbn);
        this.recyclerView.setAdapter(itemAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        addAccountButton = (TextView) findViewById(R.id.tv_gaccount_add);
        // The add button and its notice start hidden; refreshList shows them only when no linked
        // account exists.
        addAccountButton.setVisibility(View.GONE);

        findViewById(R.id.tv_gaccount_add_attention).setVisibility(View.GONE);
        addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 구글계정 추가하기
                signInGoogle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.info(TAG, "onActivityResult() requestCode ... requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Any non-OK result is ignored for both request codes, so a cancelled sign-in or colour
        // pick changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        if (requestCode == REQUEST_CODE_COLOR) {
            String value = data.getStringExtra("data");
            // An empty colour string sends no request.
            if (StringUtils.isEmpty(value)) {
                return;
            }

            sendColorChange(value);
        }
        if (requestCode == signInRequestCode) {
            // The returned intent is turned into a GoogleSignInResult and handled exactly as a
            // fresh sign-in.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void confirmDeleteAccount(final CalendarItem item) {
        // After confirmation the account is removed from the local database, Google sign-out and
        // revoke are started, and the list is rebuilt so the account row disappears and the add
        // button returns.
        DialogHelper.showConfirmDialog(this, "", getString(R.string.schenew_google_account_delete), new ActionCallback() {
            @Override
            public void onPositive() {
                calendarDb.deleteAccount(item.getcalTitle(), CalendarDatabase.SelectedFilter.SELECTED_TRUE);
                // Set before refreshList so that a later back or title back reports the deletion.
                googleDeleted = true;
                signOutGoogle();
                revokeGoogleAccess();
                refreshList();
            }

            @Override
            public void onNegative() {
            }
        });
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        showProgressView();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        reset(false);
        super.showRequestError(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        reset(true);

        // Colour-change success: the new colour comes from the request that was sent, not from the
        // response, and is applied to the first row whose mcalSeq equals selectedSeq.
        if ("P320".equals(request.getPid())) {
            ColorChangeRequest colorRequest = (ColorChangeRequest) request;
            for (int i = 0; this.items.size() > i; i++) {
                CalendarItem item = this.items.get(i);
                // Rows without a seq, such as the header rows built in refreshList, are skipped
                // before equals is called.
                if (!StringUtils.isNotEmpty(item.getmcalSeq())) {
                    continue;
                }

                if (item.getmcalSeq().equals(this.selectedSeq)) {
                    item.setcalColor(colorRequest.getCalColor());
                    break;
                }
            }
            // Any successful colour change marks the screen as refreshed so the caller is told on
            // exit.
            this.refreshed = true;
            this.itemAdapter.notifyDataSetChanged();
        }

        if ("P297".equals(request.getPid())) {
            // The reply replaces googleItems entirely before the list is rebuilt.
            this.googleItems = ((CalTypeEmpResult) response).getCalendarItems();
            refreshList();
        }
    }

    /**
     * Rebuilds items in a fixed order. Server categories come first with index 3. If accounts are
     * linked, a header row with index 0 and "r" follows, then one row per account with index 11.
     * Finally a view-all row with index 2, type "EALL" and "w" is inserted at position 0 if
     * anything was added. Example: two categories and one account give five rows: view-all,
     * category, category, header, account.
     */
    private void refreshList() {
        this.items.clear();
        if (this.googleItems != null && this.googleItems.size() > 0) {
            for (CalendarItem item : this.googleItems) {
                item.setCalTypeIndex(3);
                this.items.add(item);
            }
        }

        if (this.calendarDb == null) {
            this.calendarDb = CalendarDatabase.getInstance(this);
        }
        final List<CalendarAccount> accounts = this.calendarDb.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);
        // The add button and notice show only when no linked account exists, so a second account
        // cannot be added from here while one is linked.
        if (accounts != null && !accounts.isEmpty()) {
            CalendarItem mailTitle = new CalendarItem();
            mailTitle.setCalTypeIndex(0);
            mailTitle.setcalTitle(getString(R.string.schenew_google));
            mailTitle.setinsertRwGbn("r");
            this.items.add(mailTitle);

            for (CalendarAccount account : accounts) {
                CalendarItem item = new CalendarItem(account);
                item.setCalTypeIndex(11);
                this.items.add(item);
            }
            addAccountButton.setVisibility(View.GONE);
            findViewById(R.id.tv_gaccount_add_attention).setVisibility(View.GONE);
        } else {
            addAccountButton.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_gaccount_add_attention).setVisibility(View.VISIBLE);
        }

        // 보기전체
        if (this.items != null && this.items.size() > 0) {
            CalendarItem allItem = new CalendarItem();
            allItem.setcalType("EALL");
            allItem.setCalTypeIndex(2);
            allItem.setcalTitle(getString(R.string.schenew_sub_type_all));
            allItem.setinsertRwGbn("w");
            this.items.add(0, allItem);
        }

        this.itemAdapter.notifyDataSetChanged();
    }

    /**** Google 연동 ****/
    private GoogleApiClient.OnConnectionFailedListener connectionListener = new GoogleApiClient.OnConnectionFailedListener() {
        // Connection failures are only logged; later API calls still run against the unconnected
        // client.
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            AppLog.debug(TAG, "onConnectionFailed() connection Fail Result:" + connectionResult);
        }
    };

    private void initGoogleApi() {
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // so it must be built only once per activity.
        if (this.googleApiClient == null) {
            /*****
             * Google 연동
             *  .requestScopes(new Scope("https://www.googleapis.com/auth/calendar")) : google calendar 연동
             */
            AppLog.info(TAG, "InitGoogleApiSign()");
            String WebClientID2 = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
            // Asks for a server auth code and an ID token for the web client ID, the Google
            // Calendar scope and the email. The auth code and email are later handed to
            // GoogleCalendarTask.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(WebClientID2)
                    .requestIdToken(WebClientID2)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/calendar"))
                    .requestEmail()
                    .build();

            this.googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, connectionListener)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                    .build();
        }
    }

    /**
     * 저장된 로그인 결과를 다시 받아옴
     */
    private void refreshIdToken() {
        AppLog.info(TAG, "onRefreshIdToken()");

        // silentSignIn may already hold a cached result; otherwise the callback delivers it later,
        // and both paths end in handleSignInResult.
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(this.googleApiClient);
        if (pendingResult.isDone()) {
            // There's immediate result available.
            handleSignInResult(pendingResult.get());
        } else {
            // There's no immediate result ready, waits for the async callback.
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    private void signInGoogle() {
        AppLog.info(TAG, "onGoogleSignIn() mGoogleApiClient.isConnected():" + this.googleApiClient.isConnected());
        // 기존 로그인 정보를 지워줌
        revokeGoogleAccess();

        // 구글계정 추가하기 버튼 클릭
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.googleApiClient);
        startActivityForResult(signInIntent, signInRequestCode);
    }

    private void signOutGoogle() {
        AppLog.info(TAG, "onGoogleSignOut()");
        try {
            // Sign-out is followed by a revoke inside its callback; an exception thrown while
            // issuing the call is only logged.
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    AppLog.info(TAG, "signOut:onResult:" + status + ", mGoogleApiClient.isConnected():" + googleApiClient.isConnected());
                    revokeGoogleAccess();
                }
            });
        } catch (Exception e) {
            AppLog.debug(TAG, "onGoogleSignOut() Exception:" + e.getMessage());
        }
    }

    private void revokeGoogleAccess() {
        AppLog.info(TAG, "onRevokeAccess()");
        try {
            // Only the outcome is logged; nothing on screen depends on the revoke result.
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    AppLog.info(TAG, "revokeAccess:onResult:" + status + ", mGoogleApiClient.isConnected():" + googleApiClient.isConnected());
                }
            });
        } catch (Exception e) {
            AppLog.debug(TAG, "onRevokeAccess() Exception:" + e.getMessage());
        }
    }

    /**
     * On success, the server auth code and email start an account-add task. When it finishes
     * without error, the list is rebuilt and the account's calendar picker opens. On failure, a
     * dialog is shown and the user is signed out.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        AppLog.info(TAG, "handleSignInResult() GoogleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            AppLog.info(TAG, "handleSignInResult() GoogleSignInAccount "
                    + ", acct.getId():" + acct.getId()
                    + ", acct.getEmail():" + acct.getEmail()
                    + ", acct.getDisplayName():" + acct.getDisplayName()
                    + ", acct.getFamilyName():" + acct.getFamilyName()
                    + ", acct.getPhotoUrl():" + acct.getPhotoUrl());

            GoogleCalendarTask task = new GoogleCalendarTask(this, sContext, GoogleCalendarTask.RequestType.REQUEST_TYPE_ACCOUNT_ADD);
            // The server auth code, not the ID token, is passed to the task together with the
            // email.
            task.setAuthParams(acct.getServerAuthCode(), acct.getEmail());
            task.setAccountListener(new GoogleCalendarTask.AccountListener() {
                @Override
                public void onTaskStarted(AsyncTask result) {
                    showProgressView();
                }

                @Override
                public void onAccountAddResult(String accountName, String errorMessage) {
                    reset(false);
                    if (StringUtils.isNotEmpty(errorMessage)) {
                        showAuthFailure(errorMessage);
                    } else {
                        // A newly added account clears the deletion flag, so finishWithResult no
                        // longer substitutes an item for the preselection.
                        googleDeleted = false;
                        refreshList();
                        openGoogleCalList(accountName);
                    }
                }
            });

            task.execute();

        } else {
            AppLog.debug(TAG, "handleSignInResult() GoogleSignInResult Fail !!!!!!!!!!!!!!! ");
            showAuthFailure("error_google_calendar_service");
            signOutGoogle();
        }
    }

    /**
     * Shows the fixed auth-failure dialog rather than errorMessage, then signs out; an exception
     * from either step is swallowed.
     */
    private void showAuthFailure(String errorMessage) {
        try {
            DialogHelper.showDialog(this, getString(R.string.schenew_google),
                    getString(R.string.schenew_google_auth_fail));
            // 다 실패했을 때는 로그인 정보를 제거한다.
            signOutGoogle();
        } catch (Exception e) {
            // pass
        }
    }

    /**
     * Started without a request code, so the "data" result that PersonalGoogleCalListActivity sets
     * is never read here.
     */
    private void openGoogleCalList(String emailName) {
        Intent i = new Intent(this, PersonalGoogleCalListActivity.class);
        i.putExtra("data", emailName);
        startActivity(i);
    }

    /**
     * 일정 구분 목록 조회
     */
    private void requestCalTypeList() {
        // Requests categories of type "E", with the language code taken from the default date
        // pattern. The reply is handled in onRequestSuccess under pid "P297".
        CalTypeEmpRequest request = new CalTypeEmpRequest(sContext);
        request.setCalType("E");
        request.setLangCode(DateUtils.getDefaultDatePattern(this));
        sendUniqueRequest(request);
    }

    /**
     * 색상 변경
     */
    private void sendColorChange(String colorCode) {
        // Sends selectedSeq with the picked colour; success arrives under pid "P320" and updates
        // the matching row in place.
        ColorChangeRequest request = new ColorChangeRequest(sContext);
        request.setMcalSeq(this.selectedSeq);
        request.setLangCode(DateUtils.getDefaultDatePattern(this));
        request.setCalColor(colorCode);
        sendUniqueRequest(request);
    }

}
