/*
 * Lists calendars for one of four list modes and lets the user pick one, which is returned as
 * JSON. In the company-wide mode the user can also change a calendar's color. onCreate reads the
 * mode from "data" and an initial item from "data_item", sets up the recycler view, and
 * requestList then sends a server request or starts a Google calendar task. Server responses
 * arrive in onRequestSuccess, where they are told apart by protocol id and used to rebuild the
 * shared items list that the adapter displays. A successful color change sets dataChanged, and it
 * is returned as "data_refresh" so the caller can reload.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeEmpResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmpLangResult;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeEmpRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ColorChangeRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.EmpLangRequest;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class ScheNewGbnSubActivity extends BaseContentActivity {

    // 클래스 이름
    protected static final String TAG = "ScheNewGbnSubActivity";

    /**
     * Request code for the color picker. onActivityResult acts only on results carrying this code.
     */
    protected static final int REQUEST_CODE_SELECT_COLOR = 999;

    // 11: 전사 일정  12: 개인 일정  13: 개인 일정(구글 계정 제외)  14: 구글 캘린더 동기화
    protected static final int TYPE_CALENDAR_ALL = 11;
    protected static final int TYPE_PERSONAL = 12;
    protected static final int TYPE_PERSONAL_NO_GOOGLE = 13;
    /**
     * Unlike the other modes, this one takes its rows from GoogleCalendarTask and the local
     * calendar database instead of a server request.
     */
    protected static final int TYPE_SYNC = 14;

    /**
     * Used when the launching intent carries no "data" extra.
     */
    private int listType = TYPE_CALENDAR_ALL;

    private CalendarItemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. Every rebuild clears and refills this same instance,
     * then calls notifyDataSetChanged.
     */
    private ArrayList<CalendarItem> items;
    /**
     * These three lists group server rows during a P297 response in the personal modes. They are
     * cleared on each P297 response and then appended to items under header rows.
     */
    private ArrayList<CalendarItem> personalItems;
    private ArrayList<CalendarItem> googleItems;
    private ArrayList<CalendarItem> publicItems;

    /**
     * Parsed from the "data_item" JSON and stays null if the extra is absent or parsing throws.
     * The adapter uses it for highlighting, and requestList reads its calType in the company-wide
     * mode.
     */
    private CalendarItem initialItem;
    /**
     * Sequence number of the calendar whose color is being changed. It is set in onColorClick,
     * sent in the P320 request, and matched again when that request succeeds.
     */
    private String selectedCalSeq;

    /**
     * Set only after a successful color change. It decides whether back navigation returns a
     * result.
     */
    private boolean dataChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schenew_gbnsub);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("data")) {
                // The default only applies if the extra exists but is not an int.
                listType = intent.getIntExtra("data", TYPE_CALENDAR_ALL);
            }
            if (intent.hasExtra("data_item")) {
                try {
                    initialItem = JsonUtils.fromJson(intent.getStringExtra("data_item"), CalendarItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        initRecyclerView();
        requestList();
    }

    @Override
    public void onBackPressed() {
        // After a color change, back returns RESULT_OK with "data_refresh" so the caller reloads.
        // Otherwise the default back behavior closes the screen without setting a result.
        if (dataChanged) {
            finishWithResult(null);
        } else {
            super.onBackPressed();
        }
    }

    private void showNoPermissionDialog() {
        // Shown when a list response is empty. Dismissing it closes the screen without setting a
        // result.
        DialogHelper.showDialog(false, this
                , getString(R.string.schenew_empty_write_no_permission_calendar)
                , new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
    }

    @Override
    public void onTitleButtonClick(int index) {
        // The title back button always returns RESULT_OK with "data_refresh", even when nothing
        // changed, unlike the system back key.
        if (index == CommonTitleView.TYPE_BACK) {
            finishWithResult(null);
        } else {
            super.onTitleButtonClick(index);
        }
    }

    /**
     * A null item returns no "data_item", only the refresh flag. If serialization throws, the
     * result is still sent, just without the item.
     */
    private void finishWithResult(CalendarItem item) {
        Intent intent = new Intent();
        if (item != null) {
            try {
                intent.putExtra("data_item", JsonUtils.toJson(item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("data_refresh", dataChanged);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void initRecyclerView() {
        items = new ArrayList<>();
        personalItems = new ArrayList<>();
        googleItems = new ArrayList<>();
        publicItems = new ArrayList<>();
        adapter = new CalendarItemAdapter(this, items, new CalendarItemAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View anchor) {
                // The child's adapter position indexes items directly, because the adapter was
                // built on the same list.
                int position = recyclerView.getChildAdapterPosition(anchor);
                CalendarItem item = items.get(position);
                finishWithResult(item);
            }

            @Override
            public void onColorClick(CalendarItem item) {
                // Color editing is available only in the company-wide mode. In the other modes the
                // tap does nothing.
                if (listType != TYPE_CALENDAR_ALL) {
                    return;
                }

                selectedCalSeq = item.getmcalSeq();

                Intent intent = new Intent(ScheNewGbnSubActivity.this, SelectColorActivity.class);
                intent.putExtra("data", item.getcalColor());
                // The current color is passed in so the picker can show it. The chosen color comes
                // back in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_SELECT_COLOR);
            }

            @Override
            public void onGoogleSettingClick(CalendarItem item) {
            }

            @Override
            public void onDeleteClick(CalendarItem item) {
            }
        });
        // May be null when no initial item was passed or parsing failed.
        adapter.setSelectedItem(initialItem);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_gbn);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Company-wide mode branches on the initial item's type. The "M" family loads the company
     * calendar list with type "M", "T" loads subscriptions, and any other type sends no request
     * and leaves the list empty. Both personal modes send an empty type and differ only later, in
     * onRequestSuccess.
     */
    private void requestList() {
        if (listType == TYPE_CALENDAR_ALL) {
            if (initialItem.getcalType().equals("MALL") || initialItem.getcalType().equals("MMY") || initialItem.getcalType().equals("M")) {
                getTitleView().setTitleText(getString(R.string.schenew_public_list));

                requestCalendarList("M");
            } else if (initialItem.getcalType().equals("T")) {
                getTitleView().setTitleText(getString(R.string.schenew_subscription_list));

                requestSubscriptionList();
            }
        } else if (listType == TYPE_PERSONAL) {
            requestCalendarList("");
        } else if (listType == TYPE_PERSONAL_NO_GOOGLE) {
            requestCalendarList("");
        } else if (listType == TYPE_SYNC) {
            loadSyncCalendarList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_COLOR) {
            String selectedColor = data.getStringExtra("data");
            // An empty color is ignored, so no request is sent.
            if (StringUtils.isEmpty(selectedColor)) {
                return;
            }

            updateCalendarColor(selectedColor);
        }
    }

    private void updateCalendarColor(String color) {
        ColorChangeRequest request = new ColorChangeRequest(sContext);
        request.setMcalSeq(selectedCalSeq);
        // The language code field is filled from DateUtils.getDefaultDatePattern, as in the other
        // requests here.
        request.setLangCode(DateUtils.getDefaultDatePattern(ScheNewGbnSubActivity.this));
        request.setCalColor(color);
        sendUniqueRequest(request);
    }

    private void requestCalendarList(String calType) {
        CalTypeEmpRequest request = new CalTypeEmpRequest(sContext);
        request.setCalType(calType);
        request.setLangCode(DateUtils.getDefaultDatePattern(ScheNewGbnSubActivity.this));
        sendUniqueRequest(request);
    }

    private void requestSubscriptionList() {
        EmpLangRequest request = new EmpLangRequest(sContext);
        request.setLangCode(DateUtils.getDefaultDatePattern(ScheNewGbnSubActivity.this));
        sendUniqueRequest(request);
    }

    private void loadSyncCalendarList() {
        // Sync mode reads the calendar list through the Google task, not through a server request.
        GoogleCalendarTask googleCalendarTask = new GoogleCalendarTask(this, sContext, GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_CALENDARLIST);
        googleCalendarTask.setListener(new GoogleCalendarTask.CalendarListListener() {
            @Override
            public void onTaskFinished(AsyncTask task) {
                showProgressView();
            }

            @Override
            public void onCalendarListResult(String account, String calendarListJsonData) {
                reset(false);

                items.clear();

                // Rows come from the local database only when the task returns no JSON. With
                // non-empty JSON the list is left cleared.
                if (StringUtils.isEmpty(calendarListJsonData)) {
                    CalendarDatabase db = CalendarDatabase.getInstance(ScheNewGbnSubActivity.this);
                    List<CalendarCategory> categoryList = db.getCalendarCategories(account, CalendarDatabase.SelectedFilter.SELECTED_TRUE);

                    if (categoryList != null) {
                        for (CalendarCategory category : categoryList) {
                            String role = category.getAccessRole();
                            // Only calendars whose access role is "owner" are listed. Index 10
                            // marks them as Google rows, the same value used for Google rows in
                            // the P297 personal branch.
                            if (StringUtils.isNotEmpty(role) && role.equals("owner")) {
                                CalendarItem item = new CalendarItem(category);
                                item.setCalTypeIndex(10);
                                items.add(item);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }

        });
        googleCalendarTask.execute();
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        showProgressView();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse geaderResult) {
        reset(false);
        super.showRequestError(request, geaderResult, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse result) {
        reset(true);

        // P320 is the color change. Only the first row whose calendar sequence matches
        // selectedCalSeq is recolored in place, then dataChanged is set for the result.
        if ("P320".equals(request.getPid())) {
            ColorChangeRequest colorRequest = (ColorChangeRequest) request;

            for (int i = 0; i < items.size(); i++) {
                CalendarItem item = items.get(i);
                if (item != null) {
                    if (selectedCalSeq.equals(item.getmcalSeq())) {
                        item.setcalColor(colorRequest.getCalColor());
                        break;
                    }
                }
            }

            dataChanged = true;
            adapter.notifyDataSetChanged();
        }

        // P297 delivers the calendar list. An empty or missing list shows the no-permission
        // dialog, which closes the screen.
        if ("P297".equals(request.getPid())) {
            CalTypeEmpResult resultData = (CalTypeEmpResult) result;
            ArrayList<CalendarItem> calendarItems = resultData.getCalendarItems();

            if (calendarItems == null || calendarItems.size() == 0) {
                showNoPermissionDialog();
                return;
            }

            items.clear();
            personalItems.clear();
            googleItems.clear();
            publicItems.clear();

            // Company-wide mode adds two synthetic rows first: "all" (type MALL, index 4) and
            // "mine" (type MMY, index 5), both with insertRwGbn "w". Every server calendar follows
            // with index 6, so three server calendars give five rows.
            if (listType == TYPE_CALENDAR_ALL) {
                CalendarItem calendarItem = new CalendarItem();
                calendarItem.setcalType("MALL");
                calendarItem.setCalTypeIndex(4);
                calendarItem.setcalTitle(getString(R.string.schenew_sub_type_all));
                calendarItem.setinsertRwGbn("w");

                items.add(calendarItem);

                calendarItem = new CalendarItem();
                calendarItem.setcalType("MMY");
                calendarItem.setCalTypeIndex(5);
                calendarItem.setcalTitle(getString(R.string.schenew_sub_type_my));
                calendarItem.setinsertRwGbn("w");

                items.add(calendarItem);

                for (CalendarItem calData : calendarItems) {
                    calData.setCalTypeIndex(6);
                    items.add(calData);
                }

                adapter.notifyDataSetChanged();

            } else if (listType == TYPE_PERSONAL || listType == TYPE_PERSONAL_NO_GOOGLE) {

                // Type "E" calendars go to the personal group with index 3. Type "M" calendars go
                // to the public group with index 6, but only when insertRwGbn is "w". All other
                // types are dropped.
                for (CalendarItem calData : calendarItems) {
                    if (calData.getcalType().equals("E")) {
                        calData.setCalTypeIndex(3);
                        personalItems.add(calData);
                    }

                    if (calData.getcalType().equals("M")) {
                        String insertRwGbn = calData.getinsertRwGbn();
                        if (insertRwGbn != null) {
                            if (insertRwGbn.equals("w")) {
                                calData.setCalTypeIndex(6);
                                publicItems.add(calData);
                            }
                        }
                    }
                }

                // Each group gets a header row with index 0 and insertRwGbn "r", and is added only
                // when non-empty. The order is personal, then Google, then public. For example,
                // two "E" calendars and one writable "M" calendar with no Google account give
                // header, E, E, header, M.
                if (personalItems != null && !personalItems.isEmpty()) {
                    CalendarItem categoryPersonal = new CalendarItem();
                    categoryPersonal.setCalTypeIndex(0);
                    categoryPersonal.setcalTitle(getString(R.string.schenew_main_type_personal));
                    categoryPersonal.setinsertRwGbn("r");

                    items.add(categoryPersonal);
                    items.addAll(personalItems);
                }

                // Google rows are added only in TYPE_PERSONAL, and only from the first selected
                // account's owner calendars, which are retyped "G".
                if (listType == TYPE_PERSONAL) {
                    CalendarDatabase db = CalendarDatabase.getInstance(ScheNewGbnSubActivity.this);
                    List<CalendarAccount> accountList = db.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);
                    if (accountList != null && accountList.size() > 0) {
                        List<CalendarCategory> categoryList = db.getCalendarCategories(accountList.get(0).getAccount(), CalendarDatabase.SelectedFilter.SELECTED_TRUE);
                        if (categoryList != null && categoryList.size() > 0) {
                            for (CalendarCategory category : categoryList) {
                                String role = category.getAccessRole();
                                if (StringUtils.isNotEmpty(role) && role.equals("owner")) {
                                    CalendarItem item = new CalendarItem(category);
                                    item.setcalType("G");
                                    item.setCalTypeIndex(10);
                                    googleItems.add(item);
                                }
                            }
                        }
                    }

                    if (googleItems != null && !googleItems.isEmpty()) {
                        CalendarItem categoryGoogle = new CalendarItem();
                        categoryGoogle.setCalTypeIndex(0);
                        categoryGoogle.setcalTitle(getString(R.string.schenew_google));
                        categoryGoogle.setinsertRwGbn("r");

                        items.add(categoryGoogle);
                        items.addAll(googleItems);
                    }
                }

                if (publicItems != null && !publicItems.isEmpty()) {
                    CalendarItem categoryPublic = new CalendarItem();
                    categoryPublic.setCalTypeIndex(0);
                    categoryPublic.setcalTitle(getString(R.string.schenew_main_type_public));
                    categoryPublic.setinsertRwGbn("r");

                    items.add(categoryPublic);
                    items.addAll(publicItems);
                }

                adapter.notifyDataSetChanged();
            }
        }

        // P298 delivers subscriptions. Each calendar gets index 8 and is appended to items as they
        // stand, since this branch does not clear the list.
        if ("P298".equals(request.getPid())) {
            EmpLangResult resultData = (EmpLangResult) result;
            ArrayList<CalendarItem> calendarItems = resultData.getCalendarItems();

            if (calendarItems == null || calendarItems.size() == 0) {
                showNoPermissionDialog();
                return;
            }

            for (CalendarItem calData : calendarItems) {
                calData.setCalTypeIndex(8);
                items.add(calData);
            }

            adapter.notifyDataSetChanged();
        }


    }

}
