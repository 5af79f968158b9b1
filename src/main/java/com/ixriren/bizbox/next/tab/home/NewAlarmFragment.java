/*
 * Drives a home screen that shows server alerts in two tabs (all alerts and mentions) above a row
 * of shortcut menus with unread badges and pulse animations. onCreate2 builds the logo, the menu
 * row and the list, and onResume refreshes badges and reloads the current tab. Every server call
 * goes through sendRequest, and results come back in onRequestSuccess or onRequestError, where
 * they are dispatched by the request's pid string. currentTab decides which mention flag and which
 * count request each load uses. nextPageKey together with the adapter's reverse-order flag carries
 * the paging cursor from one list response to the next load.
 */
package com.ixriren.bizbox.next.tab.home;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertListRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertReadRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertSendRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.home.response.AlertListResponse;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.home.view.AlertListAdapter;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mt2.request.DeviceRequest;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

@Deprecated
public class NewAlarmFragment extends BaseFragment {

    private final static String LOG_TAG = "i";
    /**
     * Tab ids are internal values compared against currentTab only; the group view's child ids are
     * mapped onto them in setupViews.
     */
    private static final int ALERT_TAB = 10;
    private static final int MENTION_TAB = 11;

    private final String DATE_PATTERN = "yyyyMMdd";
    /**
     * Built with the saved app locale; the position listener later replaces the pattern with a
     * resource-defined one, so DATE_PATTERN applies only until the first scroll-position callback.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, BizboxNextApplication.getSavedLocale(getContext()));
    /**
     * Paging cursor: each list response overwrites it with the response time stamp, and
     * loadMoreAlerts sends it as the next request's time stamp.
     */
    private String nextPageKey = "0";
    private CommonSwipeListView listView;
    private AlertListAdapter alertAdapter;
    private int currentTab = ALERT_TAB;

    private boolean initialized = false;
    private boolean fullRefresh;

    /**
     * Maps each MenuType to its inflated row view so badges and animations can be refreshed later;
     * a TreeMap iterates keys in their natural order, not the order the views were added to the
     * layout.
     */
    private TreeMap<MenuType, View> menuViews;
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the MenuType that createMenuView stored on the view.
            MenuType type = (MenuType) v.getTag();
            type.launch(getActivity(), null);
            // Zeroes the type's unread count after launching so the next badge refresh hides the
            // badge.
            if (type.getUnreadCount() > 0) type.setUnreadCount(0);
        }
    };

    public NewAlarmFragment() {
        setFragmentTag(IntentActions.NEW_ALARM);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // The layout must be set before the setup calls below, since they all look up views inside
        // it.
        setContentView(R.layout.activity_home_new_alarm);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_main_new_alarm));
        // Records this screen as the chosen main display; the TYPE_MAIN title button later
        // restores the last-used display instead.
        PreferenceStore.getInstance(getActivity()).setMainDisplay(MAIN_DISPLAY.NewAlarm);
        showLogo();
        // setupMenu creates menuViews, which refreshMenuBadges in onResume iterates without a null
        // check, so this call has to come first.
        setupMenu();
        setupViews();
        updateSecondButtonForVersion();

        requestOrgChart();
    }

    @Override
    public void onResume() {

        super.onResume();

        MenuType.clearSelection();
        refreshMenuBadges();
        // requestMainCount and the code below run on every resume; the list spinner state decides
        // whether a progress dialog is shown.
        requestMainCount();

        // Only runs while initialized is false.
        // Nothing here sets it to true, so every resume re-requests both counts and reloads the current tab.
        if (!initialized) {
            // First-load mode sends count requests for both tabs so both "new" markers are set,
            // then reloadAlerts fetches the current tab's first page.
            requestAlerts(!listView.isRefreshing(), true);
            reloadAlerts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pulse animators and clears their view tags, so the badge refresh on the next
        // resume can start fresh ones.
        stopMenuAnimations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (alertAdapter != null) {
            // Empties the adapter when the view is torn down so no rows outlive their list.
            alertAdapter.clear();
        }
    }

    private void setupViews() {

        // The tab group keeps one child checked; a check change switches currentTab, reloads the
        // list and resets the long-click behaviour.
        GroupLinearLayout layout = findView(R.id.gl_tab_alert);
        layout.setDefaultCheckId(R.id.tab_alert);
        layout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup group, View child) {

                switch (child.getId()) {
                    case R.id.tab_alert:
                        currentTab = ALERT_TAB;
                        reloadAlerts();
                        break;
                    case R.id.tab_mention:
                        currentTab = MENTION_TAB;
                        reloadAlerts();
                        break;
                }
                // Runs after every tab change, so long-press rebinds to whichever tab is now
                // active.
                applyTabLongClick(currentTab);
            }
        });

        (findView(R.id.btn_all_open)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's selected state doubles as the expand-all flag: each press flips it
                // and passes the new value to the adapter.
                v.setSelected(!v.isSelected());

                alertAdapter.setAllOpen(v.isSelected());
                alertAdapter.notifyDataSetChanged();
            }
        });

        (findView(R.id.btn_all_read)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert tab sends "ALL" and the mention tab sends "MENTION"; the success
                // response for the list is handled in the P359 branch, which marks every loaded
                // row read.
                if (currentTab == ALERT_TAB) {
                    requestReadAll("ALL");
                } else if (currentTab == MENTION_TAB) {
                    requestReadAll("MENTION");
                }
            }
        });

        alertAdapter = new AlertListAdapter(getActivity(), R.layout.view_list_row_home_alert_list,
                new ArrayList<AlertListNewData>(), nextSContext);
        listView = findView(R.id.lv_new_alarm);
        listView.setListAdapter(alertAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh replaces the whole list with the first page.
                reloadAlerts();
            }

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag holds the last response's "more" value, so a
                // load starts only when the server reported more rows. Clearing it right after the
                // call blocks repeat loads until the next response sets it again.
                if (alertAdapter.isReverseOrder()) {
                    loadMoreAlerts();
                    alertAdapter.setReverseOrder(false);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AlertListNewData data = (AlertListNewData) adapterView.getItemAtPosition(position);
                // The adapter handles opening the row, then a read request is sent for that single
                // alert id.
                alertAdapter.onItemClick(data);
                String[] alertIds = new String[]{data.getAlertId()};
                requestReadAlerts(alertIds);
            }
        });

        SwipeMenuListView menuListView = listView.getSwipeMenuListView();
        menuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
        // The date panel starts hidden and is shown only once a valid row position reports a date.
        menuListView.getScrollBarPanel().setVisibility(View.GONE);
        menuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(SwipeMenu layout, int position, View scrollBarPanel) {

                // The do/while(false) works as a breakable block: any break falls through to
                // hiding the panel, and a successful date lookup returns early with the panel
                // visible.
                do {
                    if (alertAdapter == null)
                        break;

                    if (alertAdapter.getItem(position) == null || alertAdapter.isEmpty())
                        break;

                    TextView textView = scrollBarPanel.findViewById(R.id.tv_scrollbar_panel);
                    // The pattern comes from a string resource on each call, overwriting the
                    // shared formatter's pattern.
                    dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_scrollbar_date));
                    AlertListNewData data = alertAdapter.getItem(position);
                    // The panel shows the row calendar's date, for example a row dated in March
                    // rendered with the resource pattern.
                    Date date = data.getItemCalendar().getTime();
                    if (date != null) {
                        String timeStamp = dateFormat.format(date);
                        if (timeStamp != null) {
                            textView.setText(timeStamp);
                        }
                        scrollBarPanel.setVisibility(View.VISIBLE);
                    }

                    return;

                } while (false);

                scrollBarPanel.setVisibility(View.GONE);

            }
        });
    }

    /**
     * On the alert tab a long-press on any row asks for confirmation and then marks all alerts
     * read with type "ALERT". On the mention tab the listener is removed, so long-press does
     * nothing there.
     */
    public void applyTabLongClick(int tab) {
        if (listView == null)
            return;

        if (tab == ALERT_TAB) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    DialogHelper.showConfirmDialog(getActivity(),
                            getString(R.string.alert),
                            getString(R.string.main_alarm_popup_read_all),
                            new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    requestReadAll("ALERT");
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                    // Returning true consumes the long-press so it doesn't also fire a normal item
                    // click.
                    return true;
                }
            });
        } else if (tab == MENTION_TAB) {
            listView.setOnItemLongClickListener(null);
        }
    }

    private void requestReadAlerts(String[] alertIds) {
        AlertReadRequest request = new AlertReadRequest(nextSContext, alertIds);
        // Sent with a progress dialog; the success branches don't update any row for this request,
        // and the row is left to the adapter's own click handling.
        sendRequest(true, request);
    }

    private void requestReadAll(String type) {
        AlertSendRequest request = new AlertSendRequest(nextSContext, type);
        sendRequest(true, request);
    }

    /**
     * With isFirstLoad true both count requests go out, mention flag false then true, so both tab
     * markers refresh. Otherwise only the current tab's count is requested. Responses toggle
     * tv_alert_new or tv_mention_new in the P352 branch.
     */
    public void requestAlerts(boolean showProgress, boolean isFirstLoad) {

        if (isFirstLoad) {
            fullRefresh = isFirstLoad;

            sendRequest(showProgress, new AlertCountRequest(nextSContext, false));
            sendRequest(showProgress, new AlertCountRequest(nextSContext, true));
        } else {
            if (currentTab == ALERT_TAB) {
                sendRequest(showProgress, new AlertCountRequest(nextSContext, false));
            } else if (currentTab == MENTION_TAB) {
                sendRequest(showProgress, new AlertCountRequest(nextSContext, true));
            }
        }
    }

    public void reloadAlerts() {

        // A progress dialog is suppressed while the pull-to-refresh spinner is already showing.
        requestAlerts(!listView.isRefreshing(), false);

        // The adapter is emptied before the first page is requested, so the response in the P353
        // branch appends into an empty list.
        if (!alertAdapter.isEmpty())
            alertAdapter.clear();

        AlertListRequest request = new AlertListRequest(nextSContext);
        // "0" is the time stamp for the first page; later pages use nextPageKey.
        request.setTimeStamp("0");
        if (currentTab == ALERT_TAB) {
            // "N" asks for ordinary alerts and "Y" for mentions, matching the current tab.
            request.setMentionYn("N");
        } else if (currentTab == MENTION_TAB) {
            request.setMentionYn("Y");
        }
        sendRequest(!listView.isRefreshing(), request);
    }

    public void loadMoreAlerts() {

        // Counts are refreshed quietly, with no progress dialog, on every load-more.
        requestAlerts(false, false);

        // Stops here unless the last response said more rows exist; onLoadMore clears the flag
        // only after this call, so the check passes on that path.
        if (!alertAdapter.isReverseOrder()) {
            return;
        }
        AlertListRequest request = new AlertListRequest(nextSContext);
        request.setTimeStamp(nextPageKey);
        if (currentTab == ALERT_TAB) {
            request.setMentionYn("N");
        } else if (currentTab == MENTION_TAB) {
            request.setMentionYn("Y");
        }

        if (!listView.isRefreshing()) {
            // Paging shows the list's own spinner rather than a progress dialog; the P353 branch
            // stops it when the page arrives.
            listView.startRefresh();
        }
        sendRequest(false, request);
    }


    @Override
    protected void onRequestError(BaseRequest baseRequest, GatewayResponse gatewayResponse) {
        // A failed P141 request only shows the failure toast, leaving the list spinner untouched;
        // every other failure stops the spinner and shows an error dialog.
        if ("P141".equals(baseRequest.getPid())) {
            Toast.makeText(getActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
        } else {
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            }
            String errorMessage = gatewayResponse.getResultMessage();
            Exception errorException = gatewayResponse.getException();
            // When an exception is attached, its helper-derived message replaces the server's
            // result message.
            if (errorException != null) {
                errorMessage = DialogHelper.getErrorMessage(getActivity(), errorException);
            }
            DialogHelper.showError(getActivity(), errorMessage);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest baseRequest, GatewayResponse gatewayResponse) {

        if ("P014".equals(baseRequest.getPid())) {
            // A P014 success only re-binds the menu badges from the menu types' current unread
            // counts.
            refreshMenuBadges();
        } else if ("P141".equals(baseRequest.getPid())) {

            // One stream is enough for the single sound; playback waits for the load-complete
            // callback because the sample is loaded asynchronously, then plays at 0.1 volume on
            // both channels with no loop.
            SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            final int soundId = sp.load(getActivity(), R.raw.door_opening, 1);
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1);
                }
            });
            Toast.makeText(getActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();
        } else if ("P352".equals(baseRequest.getPid())) {
            AlertCountRequest request = (AlertCountRequest) baseRequest;
            AlertCountResponse response = (AlertCountResponse) gatewayResponse;

            // Any positive count shows the tab's "new" marker; zero or less hides it with
            // INVISIBLE, so the tab layout keeps its space.
            int count = response.getAlertCnt();

            // The request's mention flag, not the current tab, picks the marker, so both
            // first-load count responses land on the right tab.
            if (request.isMentionYn()) {
                if (count > 0) {
                    findView(R.id.tv_mention_new).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.tv_mention_new).setVisibility(View.INVISIBLE);
                }
            } else {
                if (count > 0) {
                    findView(R.id.tv_alert_new).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.tv_alert_new).setVisibility(View.INVISIBLE);
                }
            }

        } else if ("P353".equals(baseRequest.getPid())) {
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            }

            AlertListRequest request = (AlertListRequest) baseRequest;
            AlertListResponse response = (AlertListResponse) gatewayResponse;
            List<AlertListNewData> list = response.getAlertList();
            List<AlertListNewData> listNew = new ArrayList<AlertListNewData>();

            // Rows are kept only when they are non-null, have an event type, and that type belongs
            // to the total-alert set; every other row is dropped before display.
            for (AlertListNewData data : list) {

                if (data != null && data.getEventType() != null) {
                    if (EventType.isTotalAlertContainsEventType(data.getEventType())) {
                        // The return value is ignored; the call is made on each kept row before it
                        // is added.
                        data.getBasePushData();
                        listNew.add(data);
                    }
                }
            }

            // 처음 페이지는 모든 데이터 삭제 후 세팅
            if (alertAdapter != null) {
                // The reset happens only when the request time stamp is empty. reloadAlerts sends "0",
                // so first-page responses append after the clear done in reloadAlerts rather than
                // resetting here.
                if (StringUtils.isEmpty(request.getTimeStamp()))
                    alertAdapter.reset(false);
            }

            // Stores the response time stamp as the next page cursor and its "more" flag as the
            // load-more gate read by onLoadMore.
            nextPageKey = response.getTimeStamp();
            alertAdapter.setReverseOrder(response.isMoreYn());
            // New rows are appended after the existing ones, so later pages extend the list in
            // arrival order.
            alertAdapter.insertAll(alertAdapter.getCount(), listNew);
            alertAdapter.notifyDataSetChanged();

        } else if ("P316".equals(baseRequest.getPid())) {

            // Each client info entry from a P316 response is put into the shared cache; a null or
            // empty list leaves the cache unchanged.
            List<ClientInfoList> mList = ((ClientInfoResponse) gatewayResponse).getClientInfoList();
            if (mList != null && !mList.isEmpty()) {
                ClientInfoCache cache = ClientInfoCache.getInstance();
                for (ClientInfoList info : mList) {
                    cache.put(info);
                }
            }
        } else if ("P359".equals(baseRequest.getPid())) {
            // A P359 success marks every row currently in the adapter as read, then redraws the
            // list.
            for (AlertListNewData item : alertAdapter.getItems())
                item.setRead(true);
            alertAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

        // Only redraws the existing rows; no request is sent.
        if (alertAdapter != null)
            alertAdapter.notifyDataSetChanged();
    }

    private void updateSecondButtonForSetting() {
        PreferenceStore store = PreferenceStore.getInstance(getActivity());
        String info = store.getDefaultMt2Info();
        if (StringUtils.isEmpty(info)) {
            getTitleView().setVisibleRightSecondButton(View.INVISIBLE);
        } else {
            getTitleView().setVisibleRightSecondButton(View.VISIBLE);
        }
    }

    private void showLogo() {
        // Without logo data the title image is left as it is; otherwise the loader displays it
        // with timeline_logo as the fallback drawable.
        LogoData logoData = MainDataHelper.getMainLogo(getActivity());
        if (logoData != null) {
            LogoImageLoader logoImageLoader = new LogoImageLoader(getActivity(), logoData, R.drawable.timeline_logo);
            logoImageLoader.display(getTitleView().getTitleImageView());
        }
    }

    private void updateSecondButtonForVersion() {

        boolean showSecondButton = false;
        // The second title button shows only when a P340 protocol URL is configured and the
        // version-check setting passes; otherwise it is GONE, so it also gives up its layout
        // space.
        if (StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P340"))) {
            if (nextSContext != null && nextSContext.isSetUpVersionCheck(255)) {
                showSecondButton = true;
            }
        }

        if (showSecondButton) {
            getTitleView().setVisibleRightSecondButton(View.VISIBLE);
        } else {
            getTitleView().setVisibleRightSecondButton(View.GONE);
        }
    }

    private void setupMenu() {

        // The function list is parsed from the context and stored application-wide before the
        // menus are built from it.
        BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));

         /*동적으로 메뉴 적용*/
        List<MenuType> menuTypes = new ArrayList<MenuType>();

        if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty()) {

            ArrayList<FunctionData> mMenuDataList = BizboxNextApplication.getFunctionList();
            // 동적으로 그룹에 메뉴들을 삽입할 수 있는 형태로 변경

            int i = 0;
            // Picks entries in order of their numeric serial 0, 1, 2 and so on. When an entry
            // matches the wanted serial i, i goes up and j is reset to -1 so the scan restarts at
            // the front. For serials [2,0,1] the picks come out as 0, 1, 2. The scan ends when no
            // entry carries the next serial, so entries after a gap are never reached. With
            // duplicate serials, only the first match in list order is taken.
            for (int j = 0; j < mMenuDataList.size(); j++) {

                FunctionData functionData = mMenuDataList.get(j);
                int menuIndex = 0;
                try {
                    menuIndex = Integer.parseInt(functionData.getFunctionSn());

                    if (i != menuIndex) {
                        continue;
                    } else {
                        i++;
                        j = -1;
                    }
                } catch (Exception e) {
                    // A serial that isn't an integer skips that entry without advancing i.
                    e.printStackTrace();
                    continue;
                }

                AppLog.debugMessage("Main TimeLine Menu Sorting... Function Cd = " + functionData.getFunctionCd() + " menuIndex=" + menuIndex);
                MenuType menuType = null;

                try {
                    menuType = MenuType.fromCode(functionData.getFunctionCd());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // i has already advanced here, so a disabled or unknown function still uses up its
                // serial slot.
                if (!BizboxNextApplication.isFunctionEnabled(menuType)) {
                    continue;
                }
                menuTypes.add(menuType);
            }
        }

        // 조직도 메뉴는 4번째 위치(목록이 짧으면 끝)에 넣어줌
        if (BizboxNextApplication.isFunctionEnabled(MenuType.ORGANIZATION)) {
            // Inserting at index 3 makes the organization menu the fourth item. With three or
            // fewer items, appending places it last, which for exactly three is the same index.
            if (menuTypes.size() <= 3) {
                menuTypes.add(MenuType.ORGANIZATION);
            } else {
                menuTypes.add(3, MenuType.ORGANIZATION);
            }
        }

        menuViews = new TreeMap<MenuType, View>();
        ViewGroup staticMenuGroup = findView(R.id.home_static_menu);
        // -1 is MATCH_PARENT for both width and height in these layout params.
        LinearLayout.LayoutParams menuViewParams = new LinearLayout.LayoutParams(-1, -1);
        for (MenuType menuType : menuTypes) {
            View menu_layout = createMenuView(menuType);
            menuViews.put(menuType, menu_layout);
            staticMenuGroup.addView(menu_layout, menuViewParams);
        }
    }

    private View createMenuView(MenuType menuType) {
        View view = View.inflate(getContext(), R.layout.view_list_row_home_timeline_menu_item, null);
        // The tag carries the MenuType that menuClickListener reads back on click.
        view.setTag(menuType);
        view.setOnClickListener(menuClickListener);
        return view;
    }

    private void refreshMenuBadges() {
        for (MenuType menuType : menuViews.keySet()) {
            // Re-binding every row reapplies the icon, label, badge text and animation state from
            // each type's primary item.
            bindMenuItem(menuViews.get(menuType), menuType);
        }
    }

    private void stopMenuAnimations() {
        if (menuViews != null) {
            for (MenuType menuType : menuViews.keySet()) {
                stopIconAnimation(menuViews.get(menuType));
            }
        }
    }

    /**
     * Views that are null or disabled are skipped. Otherwise the view animation is cleared and any
     * pulse animator stored in the icon's tag is released, and the tag is reset to null.
     */
    private void stopIconAnimation(View menuView) {

        do {
            if (menuView == null)
                return;

            if (!menuView.isEnabled())
                return;

            ImageView imageView = menuView.findViewById(R.id.iv_icon);
            imageView.clearAnimation();
            Object tag = imageView.getTag();
            if (tag == null) {
                return;
            }

            ((ScalePulseAnimator) tag).release();
            imageView.setTag(null);

        } while (false);
    }

    private void bindMenuItem(View menuView, MenuType menuType) {

        MenuItem menuItem = menuType.getPrimaryItem();

        ImageView iconView = menuView.findViewById(R.id.iv_icon);
        // The icon and label come from the type's primary item on every bind, not from the
        // inflated layout.
        iconView.setImageResource(menuItem.getTimelineBtnRes());

        TextView badgeView = menuView.findViewById(R.id.tv_count);
        TextView labelView = menuView.findViewById(R.id.tv_label);
        labelView.setText(menuItem.getTitleRes());

        // A positive count marks the row selected, shows the badge and starts a pulse; zero or
        // less resets all three.
        int unreadCount = menuItem.getUnreadCount();
        if (unreadCount > 0) {
            if (!menuView.isSelected()) {
                menuView.setSelected(true);
            }

            // Badge text is capped: 150 shows "99+", 5 shows "05", and 42 shows "42".
            if (unreadCount > 99) {
                badgeView.setText("99+");
            } else {
                if (unreadCount < 10) {//미확인이 10보다 작을때
                    badgeView.setText(String.format("%02d", unreadCount));
                } else {
                    badgeView.setText(String.valueOf(unreadCount));
                }
            }
            badgeView.setVisibility(View.VISIBLE);



            // The animator is kept in the icon's tag; a non-null tag means one is already running,
            // so a second is not started.
            if (iconView.getTag() != null) {
                return;
            }


            // The pulse runs on a 750 ms cycle between scale 0.85 and 1.0, and it is released in
            // the zero-count branch or in stopIconAnimation.
            ScalePulseAnimator animator = new ScalePulseAnimator(iconView, 750L, 0.85F, 1.0F);
            animator.start();
            iconView.setTag(animator);
        } else {
            menuView.setSelected(false);
            badgeView.setText("");
            badgeView.setVisibility(View.INVISIBLE);

            Object tag = iconView.getTag();
            if (tag == null) {
                return;
            }

            ((ScalePulseAnimator) tag).release();
            iconView.setTag(null);
        }
    }

    @Override
    public void onTitleButtonClick(int id) {
        super.onTitleButtonClick(id);
        switch (id) {
            case CommonTitleView.TYPE_DOOR_OPEN: {
                // The door-open button sends a device request built from the stored default device
                // info.
                requestDeviceRegister();
                break;
            }

            case CommonTitleView.TYPE_SEARCH: {

                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> readTargets) {
                        Intent searchIntent = new Intent(IntentActions.CONTACT_SEARCH);
                        searchIntent.putExtra("use_search_text", false);
                        startActivity(searchIntent);
                    }

                    @Override
                    public void onPermissionDenied(List<String> list) {

                    }
                };
                // The search screen opens only after contact permission is granted; a denial does
                // nothing.
                PermissionChecker.checkContactPermission(getActivity(), null, listener);
                break;
            }
            case CommonTitleView.TYPE_MAIN: {
                PreferenceStore store = PreferenceStore.getInstance(getActivity());
                // Switches the saved main display back to the last one used before launching the
                // main screen, undoing the NewAlarm setting made in onCreate2.
                store.setMainDisplay(store.getLastUseMainDisplay());
                Intent intent = IntentFactory.createIntent(true, IntentActions.MAIN);
                startActivity(intent);
            }
        }

    }

    private void requestDeviceRegister() {
        String deviceKey = "";
        try {
            PreferenceStore store = PreferenceStore.getInstance(getActivity());
            String info = store.getDefaultMt2Info();
            // The stored default info is parsed as JSON and its "deviceId" read. If the value is
            // missing or unparseable, the exception is printed and the request is still sent with
            // deviceKey left empty.
            JSONObject object = new JSONObject(info);
            deviceKey = object.getString("deviceId");

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(!listView.isRefreshing(), new DeviceRequest(nextSContext, deviceKey));
    }

    @Override
    public void onRequestStarted(BaseRequest baseRequest) {

    }

    public void saveStringToFile(Context context, String array, String title) {
        String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        File savefile = new File(filePath + "/log_Timeline_" + title + ".txt");
        if (savefile.exists()) {
            savefile.delete();
        }

        AppLog.logMessage(LOG_TAG, "stringFileSave() savefile.getAbsolutePath():" + savefile.getAbsolutePath());
        try {
            FileOutputStream fos = new FileOutputStream(savefile);
            fos.write(array.getBytes());
            fos.close();
        } catch (IOException e) {
            AppLog.logWithException(LOG_TAG, "stringFileSave() IOException:", e);
        }
    }

}
