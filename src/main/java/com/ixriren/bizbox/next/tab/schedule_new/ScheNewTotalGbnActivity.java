/*
 * Shows the user's calendars grouped by kind and lets the user pick one, recolor one, or add and
 * remove Google accounts. onCreate reads the mode and the caller's preselected item, builds the
 * views and Google sign-in client, then sends the calendar-list request. Its success response is
 * sorted into per-kind bucket lists, Google rows are rebuilt from the local calendar database, and
 * refreshList flattens the buckets into calendarItems, the list the adapter draws. Every exit
 * through finishWithItem returns the chosen item as JSON, plus the dataChanged and googleDeleted
 * flags, so the caller knows whether to reload.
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
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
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
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeDeptRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ColorChangeRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeDeptResult;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list change goes through the same path: the bucket lists are refilled, then refreshList
 * rebuilds calendarItems for the current viewMode and notifies the adapter.
 */
public class ScheNewTotalGbnActivity extends BaseContentActivity {

    protected static final String LOG_TAG = ScheNewTotalGbnActivity.class.getSimpleName();

    /**
     * Request code matched in onActivityResult to take the color returned by SelectColorActivity.
     */
    protected static final int REQUEST_SELECT_COLOR = 99;

    /**
     * viewMode values: MODE_MAIN shows every group with a right title icon and allows color edits;
     * the others show a selection list built by a different fill method.
     */
    protected static final int MODE_MAIN = 11;

    protected static final int MODE_PERSONAL = 12;
    protected static final int MODE_PUBLIC = 13;

    protected static final int MODE_GOOGLE = 14;

    /**
     * Read in onCreate into calendarType when the launching intent carries it.
     */
    public static final String EXTRA_CALENDAR_TYPE = "extra_calendar_type";

    public static final String EXTRA_PERSONAL_CALENDAR_HAS_INVITER = "extra_personal_calendar_has_inviter";

    /**
     * Item the caller had selected, parsed from the "data_item" extra; the adapter highlights it,
     * a color change on the same mcalSeq is copied into it, and finishWithItem checks its calType
     * after a Google account is deleted.
     */
    private CalendarItem intentCalendarItem;

    private RecyclerView recyclerView;

    private CalendarItemAdapter adapter;

    /**
     * Backing list passed to the adapter in initViews, so it is cleared and refilled in place and
     * never replaced while the adapter is in use.
     */
    private ArrayList<CalendarItem> calendarItems;
    /**
     * The personal, public, other-type and subscription buckets are filled from the server
     * response by calType; accountItems and googleItems are filled from the local database.
     */
    private ArrayList<CalendarItem> personalItems;
    private ArrayList<CalendarItem> accountItems;
    private ArrayList<CalendarItem> googleItems;
    private ArrayList<CalendarItem> publicItems;
    private ArrayList<CalendarItem> otherTypeItems;
    private ArrayList<CalendarItem> subscriptionItems;

    /**
     * Obtained in buildAccountItems, which runs before any row exists, so confirmGoogleDelete can
     * use it.
     */
    private CalendarDatabase calendarDb;
    private TextView addAccountView;
    /**
     * mcalSeq of the row whose color is being edited; stored before the picker opens and read both
     * when the request is built and when its response is matched.
     */
    private String selectedSeq;

    private com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;

    /**
     * Set after a successful color change and returned as "data_refresh".
     */
    private boolean dataChanged = false;

    /**
     * Set when a Google account is deleted, cleared after a successful add, returned as
     * "data_google_delete".
     */
    private boolean googleDeleted = false;

    private int viewMode = MODE_MAIN;

    private String calendarType = "";

    private final int REQUEST_GOOGLE_SIGN_IN = 9003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schenew_total_gbn);

        // If the session check fails, the method returns before any view or list is created.
        if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)){
            return ;
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("data")) {
                // The "data" extra chooses viewMode; without it the screen stays in MODE_MAIN.
                viewMode = intent.getIntExtra("data", MODE_MAIN);
            }
            if (intent.hasExtra("data_item")) {
                String json = intent.getStringExtra("data_item");
                try {
                    // A parse failure leaves intentCalendarItem null, so no row is preselected.
                    intentCalendarItem = JsonUtils.fromJson(json, CalendarItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (intent.hasExtra(EXTRA_CALENDAR_TYPE)) {
                calendarType = intent.getStringExtra(EXTRA_CALENDAR_TYPE);
            }
        }

        // initViews must run before requestCalendarList, because the response handler uses the
        // adapter, the lists and addAccountView it creates.
        initViews();
        initGoogleSignIn();
        requestCalendarList();
    }

    @Override
    public void onBackPressed() {
        // When anything changed, a result with no selection is returned so the caller still
        // receives the flags; otherwise the plain back leaves the default canceled result.
        if (dataChanged || googleDeleted) {
            finishWithItem((CalendarItem) null);
        } else {
            super.onBackPressed();
        }
    }

    private void showNoPermissionDialog()
    {
        // Shows the no-write-permission message and finishes the activity once the dialog is
        // dismissed.
        DialogHelper.showDialog(false
                , this
                , getString(R.string.schenew_empty_write_no_permission_calendar)
                , new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });

    }

    @Override
    public void onTitleButtonClick(int buttonAction) {
        // The title back button always finishes with RESULT_OK and no selection, even when nothing
        // changed.
        if (buttonAction == CommonTitleView.TYPE_BACK) {
            finishWithItem((CalendarItem) null);
        } else {
            super.onTitleButtonClick(buttonAction);
        }
    }

    /**
     * Builds the result intent: the selected item as JSON under "data_item" (if any) plus both
     * change flags, then finishes.
     */
    private void finishWithItem(CalendarItem calItem) {
        Intent intent = new Intent();

        // Fallback selection: if the caller's item was a Google row ("G" or "GA"), an account was
        // deleted and nothing was picked, the first row is returned; in MODE_MAIN with rows
        // present that is the "MYALL" row inserted at index 0.
        if (intentCalendarItem != null && googleDeleted) {
            if (calItem == null) {
                //삭제된 일정을 선택이었는데 삭제했을 경우
                if (intentCalendarItem.getcalType().equals("G")
                        || intentCalendarItem.getcalType().equals("GA")) {
                    //첫번째 아이템으로 변경한다
                    if (calendarItems != null && calendarItems.size() > 0) {
                        calItem = calendarItems.get(0);
                    }
                }
            }
        }

        if (calItem != null) {
            // If serialization fails, "data_item" is left out but the flags are still returned.
            try {
                String json = JsonUtils.toJson(calItem);
                intent.putExtra("data_item", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("data_google_delete", googleDeleted);
        intent.putExtra("data_refresh", dataChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initViews() {

        // Only the main mode gets the arrow icon; selection modes clear it.
        if (viewMode == MODE_MAIN) {
            getTitleView().setTitleText(getString(R.string.schenew_calendar));
            getTitleView().setTitleRightIcon(getResources().getDrawable(R.drawable.talk_navi_arrow_selector));
        } else {
            getTitleView().setTitleText(getString(R.string.schenew_calendar_select));
            getTitleView().setTitleRightIcon(null);
        }

        // Tapping the title finishes like the back button, without a selection.
        getTitleView().setTitleOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithItem((CalendarItem) null);
            }
        });

        calendarItems = new ArrayList<CalendarItem>();
        personalItems = new ArrayList<CalendarItem>();
        accountItems = new ArrayList<CalendarItem>();
        googleItems = new ArrayList<CalendarItem>();
        publicItems = new ArrayList<CalendarItem>();
        otherTypeItems = new ArrayList<CalendarItem>();
        subscriptionItems = new ArrayList<CalendarItem>();

        adapter = new CalendarItemAdapter(this, calendarItems, new CalendarItemAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view) {

                // The position indexes calendarItems directly, so header and aggregate rows are
                // returned like any calendar when tapped.
                int position = recyclerView.getChildAdapterPosition(view);
                CalendarItem calItem = calendarItems.get(position);

                finishWithItem(calItem);
            }

            @Override
            public void onColorClick(CalendarItem calItem) {
                // Colors can only be changed in MODE_MAIN; other modes ignore the color tap.
                if (viewMode != MODE_MAIN) {
                    return ;
                }
                // Saved so the response handler can find the row by mcalSeq after the picker
                // returns.
                selectedSeq = calItem.getmcalSeq();
                Intent intent = new Intent(ScheNewTotalGbnActivity.this, SelectColorActivity.class);
                intent.putExtra("data", calItem.getcalColor());
                startActivityForResult(intent, REQUEST_SELECT_COLOR);
            }

            @Override
            public void onGoogleSettingClick(CalendarItem calItem) {
                startPersonalGoogleCalList(calItem.getcalTitle());
            }

            @Override
            public void onDeleteClick(CalendarItem calendarItem) {
                confirmGoogleDelete(calendarItem);
            }
        });
        // Highlights the caller's current choice; null selects nothing.
        adapter.setSelectedItem(intentCalendarItem);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_gbn);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        addAccountView = (TextView) findViewById(R.id.tv_gaccount_add);
        // Hidden until fillMainList finds no Google account rows.
        addAccountView.setVisibility(View.GONE);
        addAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
    }

    /**
     * Toggles between the list and the empty message from calendarItems; each fill method calls it
     * after filling.
     */
    private void updateEmptyView() {

        if (calendarItems != null && !calendarItems.isEmpty()) {
            findViewById(R.id.tv_calendar_empty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_calendar_empty).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the returned intent is expected to carry the color under "data"; an empty
        // color sends no request.
        if (requestCode == REQUEST_SELECT_COLOR && resultCode == RESULT_OK) {
            String color = data.getStringExtra("data");
            if (StringUtils.isEmpty(color)) {
                return ;
            }
            requestColorUpdate(color);
        }

        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            // The sign-in result is read whatever the result code; any unsuccessful task shows the
            // failure dialog and signs out.
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                handleSignInResult(task.getResult());
            } else {
                AppLog.d(LOG_TAG, "handleSignInResult() GoogleSignInResult Fail !!!!!!!!!!!!!!! ");
                showGoogleAuthFail("error_google_calendar_service");
                signOutGoogle();
            }
        }
    }

    /**
     * Sends the edited row's mcalSeq and the picked color; the "P320" branch of onRequestSuccess
     * then reads the color back from this same request object.
     */
    private void requestColorUpdate(String color) {
        ColorChangeRequest request = new ColorChangeRequest(sContext);
        request.setMcalSeq(selectedSeq);
        request.setLangCode(DateUtils.getDefaultDatePattern(this));
        request.setCalColor(color);
        sendUniqueRequest(request);
    }

    /**
     * Asks for the calendar list; its response is handled by the "P403" branch of
     * onRequestSuccess.
     */
    private void requestCalendarList() {
        CalTypeDeptRequest request = new CalTypeDeptRequest(sContext);
        request.setLangCode(DateUtils.getDefaultDatePattern(this));
        sendUniqueRequest(request);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        showProgressView();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse error) {
        reset(false);
        super.showRequestError(request, error, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        reset(true);
        if("P320".equals(request.getPid())) {
            ColorChangeRequest changeRequest = (ColorChangeRequest) request;
            int position = 0;
            // Linear scan for the first row whose mcalSeq equals selectedSeq; header rows have a
            // null mcalSeq and never match.
            while (calendarItems.size() > position) {
                CalendarItem item = calendarItems.get(position);
                if (StringUtils.isNotEmpty(item.getmcalSeq()) && item.getmcalSeq().equals(selectedSeq)) {
                    // Keeps the caller's selected item in step, so a later finishWithItem returns
                    // it with the new color.
                    if (intentCalendarItem != null && intentCalendarItem.getmcalSeq() != null) {
                        if (intentCalendarItem.getmcalSeq().equals(selectedSeq)) {
                            intentCalendarItem.setcalColor(changeRequest.getCalColor());
                        }
                    }
                    item.setcalColor(changeRequest.getCalColor());
                    break;
                }
                position += 1;
            }
            // Set even when no row matched, so the caller reloads anyway.
            dataChanged = true;
            adapter.notifyDataSetChanged();
            return;
        }

        if ("P403".equals(request.getPid())) {
            // Null guards recreate any missing list before the buckets are reused.
            if (calendarItems == null) {
                calendarItems = new ArrayList<CalendarItem>();
            }
            if (personalItems == null) {
                personalItems = new ArrayList<CalendarItem>();
            }
            if (accountItems == null) {
                accountItems = new ArrayList<CalendarItem>();
            }
            if (googleItems == null) {
                googleItems = new ArrayList<CalendarItem>();
            }
            if (publicItems == null) {
                publicItems = new ArrayList<CalendarItem>();
            }
            if (otherTypeItems == null) {
                otherTypeItems = new ArrayList<CalendarItem>();
            }
            if (subscriptionItems == null) {
                subscriptionItems = new ArrayList<CalendarItem>();
            }

            // Buckets are cleared so a repeated response replaces the previous data instead of
            // appending; calendarItems itself is cleared later in refreshList.
            personalItems.clear();
            accountItems.clear();
            googleItems.clear();
            publicItems.clear();
            otherTypeItems.clear();
            subscriptionItems.clear();

            CalTypeDeptResult calResult = (CalTypeDeptResult) response;
            ArrayList<CalendarItem> items = calResult.getCalendarItems();
            if (items != null && !items.isEmpty()) {
                // Sorting rule: "E" goes to personal with index 3, "M" to public with 6, "P" to
                // other-type with 7, "T" to subscription with 8; any other type is dropped.
                // calType must not be null here, because equals is called on it.
                for (CalendarItem item : items) {
                    if (item.getcalType().equals("E")) {
                        item.setCalTypeIndex(3);
                        personalItems.add(item);
                    } else if (item.getcalType().equals("M")) {
                        item.setCalTypeIndex(6);
                        publicItems.add(item);
                    } else if (item.getcalType().equals("P")) {
                        item.setCalTypeIndex(7);
                        otherTypeItems.add(item);
                    } else if (item.getcalType().equals("T")) {
                        item.setCalTypeIndex(8);
                        subscriptionItems.add(item);
                    }
                }
            }

            // Google rows always come from the local database, never from this response, and are
            // rebuilt before the list is flattened.
            buildAccountItems();
            refreshList();
        }
    }
    /**
     * Rebuilds both Google buckets from scratch, so calls after an add or delete do not duplicate
     * rows.
     */
    private void buildAccountItems() {
        if (accountItems == null) {
            accountItems = new ArrayList<CalendarItem>();
        }
        if (googleItems == null) {
            googleItems = new ArrayList<CalendarItem>();
        }

        accountItems.clear();
        googleItems.clear();

        if (calendarDb == null) {
            calendarDb = CalendarDatabase.getInstance(this);
        }

        //개인 구글 캘린더 추가
        List<CalendarAccount> accounts = calendarDb.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);
        if (accounts != null && !accounts.isEmpty()) {

            // For each selected account one "GA" row with index 11 is added, followed by that
            // account's selected calendars whose access role is exactly "owner" as "G" rows with
            // index 10; for example, selected calendars with roles owner, reader, owner give one
            // account row and two Google rows.
            for (CalendarAccount account : accounts) {
                CalendarItem accountItem = new CalendarItem(account);
                accountItem.setcalType("GA");
                accountItem.setCalTypeIndex(11);
                accountItems.add(accountItem);

                // 소유자 권한 캘린더만 추가
                List<CalendarCategory> calendars = calendarDb.getCalendarCategories(account.getAccount(), CalendarDatabase.SelectedFilter.SELECTED_TRUE);
                if (calendars != null && !calendars.isEmpty()) {
                        for (CalendarCategory calendar : calendars) {
                            String role = calendar.getAccessRole();
                            if (StringUtils.isNotEmpty(role) && role.equals("owner")) {
                                CalendarItem calendarItem = new CalendarItem(calendar);
                                calendarItem.setcalType("G");
                                calendarItem.setCalTypeIndex(10);
                                googleItems.add(calendarItem);
                            }
                        }
                }
            }
        }
    }

    /**
     * Builds a synthetic header or aggregate row: calType is set only when non-empty and the index
     * only when non-negative; callers pass a null mcalSeq, which keeps these rows out of color
     * matching.
     */
    private CalendarItem createCalendarItem(String calType, int calTypeIndex, String title, String mcalSeq, String insertRwGbn) {
        CalendarItem parent = new CalendarItem();
        if (StringUtils.isNotEmpty(calType)) {
            parent.setcalType(calType);
        }
        if (calTypeIndex > -1) {
            parent.setCalTypeIndex(calTypeIndex);
        }
        parent.setcalTitle(title);
        parent.setmcalSeq(mcalSeq);
        parent.setinsertRwGbn(insertRwGbn);
        return parent;
    }

    private void refreshList() {
        // Mode-to-list mapping: MODE_MAIN uses fillMainList, MODE_PERSONAL fillGoogleMainList,
        // MODE_PUBLIC fillPersonalList, MODE_GOOGLE fillGoogleList; any other mode leaves the list
        // empty without updating the empty view.
        calendarItems.clear();
        if (viewMode == MODE_MAIN) {
            fillMainList();
        } else if (viewMode == MODE_PERSONAL) {
            fillGoogleMainList();
        } else if (viewMode == MODE_PUBLIC) {
            fillPersonalList();
        } else if (viewMode == MODE_GOOGLE) {
            fillGoogleList();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Row order: personal header, "EALL", personal items; account rows with no header; public
     * header, "MALL", public items; subscription header and items; then "MYALL" at the top.
     * Example: two personal, no account, one public, no subscription gives MYALL, header, EALL,
     * p1, p2, header, MALL, m1, eight rows, with the add-account link shown.
     */
    private void fillMainList() {

        if (personalItems != null && !personalItems.isEmpty()) {
            // 개인일정
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_main_type_personal), null, ""));
            calendarItems.add(
                    createCalendarItem("EALL", 2, getString(R.string.schenew_main_type_personal_all), null, ""));

            calendarItems.addAll(personalItems);
        }

        if (accountItems != null && !accountItems.isEmpty()) {
            // 구글계정 일정
            calendarItems.addAll(accountItems);
            // The add-account link is shown only while there is no Google account.
            addAccountView.setVisibility(View.GONE);
        } else {
            addAccountView.setVisibility(View.VISIBLE);
        }

        if (publicItems != null && !publicItems.isEmpty()) {
            // 공유 일정
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_main_type_public), null, ""));
            calendarItems.add(
                    createCalendarItem("MALL", 4, getString(R.string.schenew_main_type_public_all), null, ""));

            calendarItems.addAll(publicItems);
        }

        if (subscriptionItems != null && !subscriptionItems.isEmpty()) {
            // 구독 일정
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_main_type_subscription), null, ""));

            calendarItems.addAll(subscriptionItems);
        }

        // Runs before "MYALL" is inserted; since that row is added only to a non-empty list, the
        // empty state is unaffected.
        updateEmptyView();

        if (calendarItems != null && !calendarItems.isEmpty()) {
            calendarItems.add(0,
                    createCalendarItem("MYALL", 1, getString(R.string.schenew_main_type_myall), null, ""));
        }
    }

    /**
     * Selection list of personal calendars, owned Google calendars and the public calendars marked
     * writable.
     */
    private void fillGoogleMainList() {
        if (personalItems != null && !personalItems.isEmpty()) {
            // 개인일정
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_main_type_personal), null, ""));

            calendarItems.addAll(personalItems);
        }


        if (googleItems != null && !googleItems.isEmpty()) {
            // 구글 일정
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_google), null, ""));

            calendarItems.addAll(googleItems);
        }

        if (publicItems != null && !publicItems.isEmpty()) {
            // 공유 일정
            boolean addParentIf = false;
            for (CalendarItem item : publicItems) {
                String rwGbn = item.getinsertRwGbn();
                if (StringUtils.isNotEmpty(rwGbn) && rwGbn.equals("w")) {
                    // The public header is added once, before the first item whose insertRwGbn is
                    // "w"; if no item qualifies, neither header nor items appear.
                    if (!addParentIf) {
                        calendarItems.add(createCalendarItem(null, 0, getString(R.string.schenew_main_type_public), null, ""));
                    }
                    addParentIf = true;
                    calendarItems.add(item);
                }
            }
        }

        updateEmptyView();
    }

    /**
     * Same as fillGoogleMainList but without the Google group.
     */
    private void fillPersonalList() {
        // 개인일정
        if (personalItems != null && !personalItems.isEmpty()) {
            // parent
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_main_type_personal), null, ""));
            // personal
            calendarItems.addAll(personalItems);
        }

        if (publicItems != null && !publicItems.isEmpty()) {
            boolean addParentIf = false;
            for (CalendarItem item : publicItems) {
                String rwGbn = item.getinsertRwGbn();
                if (StringUtils.isNotEmpty(rwGbn) && rwGbn.equals("w")) {
                    if (!addParentIf) {
                        // parent
                        calendarItems.add(
                                createCalendarItem(null, 0, getString(R.string.schenew_main_type_public), null, ""));
                    }
                    addParentIf = true;
                    calendarItems.add(item);
                }
            }
        }

        updateEmptyView();
    }

    /**
     * Lists only the owned Google calendars under a single header.
     */
    private void fillGoogleList() {

        // 구글계정 일정
        if (googleItems != null && !googleItems.isEmpty()) {
            // 구글 일정
            calendarItems.add(
                    createCalendarItem(null, 0, getString(R.string.schenew_google), null, ""));

            calendarItems.addAll(googleItems);
        }
        updateEmptyView();
    }

    private void initGoogleSignIn() {
        // Creates the client once; it requests the calendar scope, the email, an ID token and a
        // server auth code, and the auth code is later handed to GoogleCalendarTask.
        if (googleSignInClient == null) {
            AppLog.v(LOG_TAG, "InitGoogleApiSign()");
            com.google.android.gms.auth.api.signin.GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode("")
                    .requestIdToken("")
                    .requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/calendar"))
                    .requestEmail()
                    .build();
            googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
        }
    }

    private void startGoogleSignIn() {
        // Revocation is started but not awaited; the sign-in screen is launched right away.
        revokeGoogleAccess();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
    }

    private void signOutGoogle() {
        AppLog.v(LOG_TAG, "onGoogleSignOut()");
        if (googleSignInClient != null) {
            // Revokes access once sign-out completes, whether or not sign-out succeeded.
            googleSignInClient.signOut()
                    .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                            revokeGoogleAccess();
                        }
                    });
        }
    }

    private void revokeGoogleAccess() {
        AppLog.v(LOG_TAG, "onRevokeAccess()");
        if (googleSignInClient != null) {
            // The completion listener does nothing and is tied to this activity's lifecycle.
            googleSignInClient.revokeAccess()
                    .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                        }
                    });
        }
    }

    /**
     * On confirm, deletes the account named by the row's calTitle from the database, marks the
     * deletion, signs out and rebuilds the Google rows; cancel does nothing.
     */
    private void confirmGoogleDelete(final CalendarItem item) {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.schenew_google_account_delete), new ActionCallback() {
            @Override
            public void onPositive() {
                calendarDb.deleteAccount(item.getcalTitle(), CalendarDatabase.SelectedFilter.SELECTED_TRUE);
                googleDeleted = true;
                signOutGoogle();
                buildAccountItems();
                refreshList();
            }

            @Override
            public void onNegative() {}
        });
    }

    private void handleSignInResult(GoogleSignInAccount acct) {
        // A null account ends the flow with no dialog.
        if (acct == null) {
            return ;
        }

        AppLog.v(LOG_TAG, "handleSignInResult() GoogleSignInAccount"
                + ", acct.getId():" + acct.getId()
                + ", acct.getEmail():" + acct.getEmail()
                + ", acct.getDisplayName():" + acct.getDisplayName()
                + ", acct.getFamilyName():" + acct.getFamilyName()
                + ", acct.getPhotoUrl():" + acct.getPhotoUrl());

        // Adds the signed-in account through GoogleCalendarTask using its server auth code and
        // email.
        GoogleCalendarTask task = new GoogleCalendarTask(this, sContext
                , GoogleCalendarTask.RequestType.REQUEST_TYPE_ACCOUNT_ADD);
        task.setAuthParams(acct.getServerAuthCode(), acct.getEmail());
        task.setListener(new GoogleCalendarTask.AccountListener() {
            @Override
            public void onTaskFinished(AsyncTask asyncTask) {
                showProgressView();
            }

            @Override
            public void onAccountAddResult(final String resultAddr, String resultMessage) {
                reset(false);
                // A non-empty resultMessage means the add failed; an empty one means success.
                if (StringUtils.isNotEmpty(resultMessage)) {
                    showGoogleAuthFail(resultMessage);
                } else {
                    // On success the failure counter and the deleted flag are reset and the rows
                    // rebuilt; after the message is dismissed the account's calendar list opens
                    // for resultAddr.
                    authFailCount = 0;
                    googleDeleted = false;
                    buildAccountItems();
                    refreshList();
                    updateEmptyView();
                    String msg = getString(R.string.schenew_personal_gaccount_add_success) + "\n\n" + getString(R.string.schenew_personal_gaccount_add_attention);
                    DialogHelper.showDialog(false, ScheNewTotalGbnActivity.this, msg, new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            startPersonalGoogleCalList(resultAddr);
                        }
                    });
                }
            }
        });
        task.execute();
    }

    /**
     * Counts failed adds since the last success; the count is appended to the dialog title, so a
     * second failure shows the Google label followed by "2".
     */
    private int authFailCount = 0;
    private void showGoogleAuthFail(String message) {
        try {
            authFailCount = authFailCount + 1;
            DialogHelper.showDialog(this, getString(R.string.schenew_google) + "" + authFailCount + "", getString(R.string.schenew_google_auth_fail));
            // Each failure also signs out and revokes, so the next attempt starts from a fresh
            // sign-in.
            signOutGoogle();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the calendar list for one Google account, passing the account string under "data".
     */
    private void startPersonalGoogleCalList(String googleAccount) {
        Intent intent = new Intent(this, PersonalGoogleCalListActivity.class);
        intent.putExtra("data", googleAccount);
        startActivity(intent);
    }

    //////////////////
    // GoogleSignIn Listener
    //////////////////
    private com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull com.google.android.gms.common.ConnectionResult result) {
            AppLog.d(LOG_TAG, "onConnectionFailed() connection Fail Result:" + result);
        }
    };

}
