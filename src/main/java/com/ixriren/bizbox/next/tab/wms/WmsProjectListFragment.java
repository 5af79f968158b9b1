/*
 * Shows the WMS project list with status, attention, importance, project-group and sort filters,
 * and drives the detail pane by sending the selected project number as a WMS_DETAIL message. Every
 * filter control writes into the one long-lived listQuery and then calls reloadList, which sets
 * the paging cursor and sends the request. The P143 response rebuilds the adapter, the status
 * counters and the group header, then opens either a pending push target or the first project.
 * Status-tab changes, onInitData and the return from the notice screen first send a notice-count
 * request, whose response updates the title badge and only then reloads the list.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.notice.request.EventTypeRequest;
import com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.wms.adapter.ProjectListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectGroupInfoData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectStatusInfoData;
import com.ixriren.bizbox.next.tab.wms.data.WmsStatusData;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectOverviewResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * WMS 프로젝트 리스트 화면
 */
public class WmsProjectListFragment extends BaseFragment {

    /**
     * Request code for the alert or notice list screen opened from the title bar; its OK result
     * re-requests the notice count and reloads the list without opening a detail.
     */
    public static final int REQUEST_EVENT_TYPE = 4;
    /**
     * Bundle key read in onInitData as the detail flag of the notice request; when it is absent
     * the flag counts as true, so the first project's detail opens after the reload.
     */
    public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";
    /**
     * Request code for the sort screen; its result carries the chosen OrderInfo as JSON under
     * "data".
     */
    protected static final int REQUEST_SORT = 1;
    protected static final int REQUEST_DETAIL = 2;
    /**
     * Request code for the project-group screen; its result replaces the group filter after all
     * other filters are reset.
     */
    protected static final int REQUEST_PROJECT_GROUP = 3;
    private static final String TAG = "c";

    private ViewGroup prjGroupInfoLayout;
    private ProjectListAdapter listAdapter;
    private CommonSwipeListView wmsListView;
    /**
     * Current sort choice; it is sent as JSON to the sort and search screens, and its two order
     * fields are copied onto listQuery whenever it changes.
     */
    private WmsProjectSortDialog.OrderInfo sortOrder;
    /**
     * The single request object reused for every list fetch; filters, sort, group and paging
     * cursor all live on it, so a change stays in effect for every later fetch until something
     * resets it.
     */
    private WmsProjectListRequest listQuery;
    /**
     * Selected status tab; TOTAL is also the only state in which the status counters are refreshed
     * and the empty view can appear.
     */
    private WmsStatusData statusFilter = WmsStatusData.STATUS_TOTAL;
    /**
     * Project from a push notification, parsed from the "redirect_data" argument; it is opened
     * once after the next full list refresh and then cleared.
     */
    private PushProject redirectProject;

    /**
     * 첫 응답을 받기 전인지 여부. 요청 전송 시 함께 전달된다.
     */
    private boolean firstLoad = true;

    /**
     * Registers the fragment under the WMS_LIST tag.
     */
    public WmsProjectListFragment() {
        setFragmentTag(IntentActions.WMS_LIST);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The content view is set before initRequest because initSortOrder looks up the date
        // button.
        setContentView(R.layout.fragment_wms_main);
        // initRequest must run before initViews, because the view listeners read and write
        // listQuery.
        initRequest();
        initViews();
    }

    /**
     * 요청 객체를 생성한다.
     */
    private void initRequest() {
        // Created before initSortOrder so the default order is copied onto it; the null check
        // inside initSortOrder depends on this order.
        listQuery = new WmsProjectListRequest(nextSContext, "");
        initSortOrder();

        Bundle args = getArguments();
        if (args != null && args.containsKey("redirect_data")) {
            // A malformed payload is caught and leaves redirectProject null, so no detail is
            // forced open.
            try {
                redirectProject = JsonUtils.fromJson(args.getString("redirect_data"), PushProject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A group chosen earlier is persisted in preferences and restored here; an empty value
        // leaves the request without a group filter.
        String prjGroupSeq = PreferenceStore.getInstance(getContext()).getWmsPrjGroupSeq();
        if (StringUtils.isNotEmpty(prjGroupSeq)) {
            listQuery.setPrjGroupSeq(prjGroupSeq);
        }
    }

    /**
     * Callers pass firstLoad as isInitSucc. For example, the status tab sends (firstLoad, true,
     * true), so the reply reloads the list and opens the first project, while the notice-screen
     * return sends (firstLoad, true, false), which reloads without opening a detail.
     */
    private void requestNoticeList(boolean isInitSucc, boolean isReqStamp, boolean isDetailRefresh) {
        // The notice request is chosen by server capability: a server that offers protocol P353
        // with setup version 404 gets AlertCountRequest, any other gets EventTypeRequest. The two
        // boolean flags are stored in fields of each request and read back in onRequestSuccess to
        // decide whether to reload the list and whether to open a detail.
        if (nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404)) {
            AlertCountRequest alertCountRequest = new AlertCountRequest(nextSContext, false, MenuType.PROJECT.name());
            // isReqStamp travels as the "mail approval" flag and isDetailRefresh as the "mention
            // alert" flag; onRequestSuccess reads them back under those names, so the pairing must
            // stay the same in both places.
            alertCountRequest.setMailApproval(isReqStamp);
            alertCountRequest.setMentionAlert(isDetailRefresh);
            sendRequest(isInitSucc, alertCountRequest);
        } else {
            EventTypeRequest eventTypeRequest = new EventTypeRequest(nextSContext, MenuType.PROJECT.name());
            eventTypeRequest.setUnread(isReqStamp);
            eventTypeRequest.setHasMore(isDetailRefresh);
            sendRequest(isInitSucc, eventTypeRequest);
        }
    }

    /**
     * Always sends with saveSelf false; mode 0 refreshes from the top and mode 1 continues after
     * the last loaded row.
     */
    private void reloadList(int mode, boolean withDetail) {
        fetchList(mode, withDetail, false);
    }

    /**
     * 프로젝트 목록을 갱신한다.
     *
     * @param mode 요청 방식(갱신 또는 더 보기)
     * @param withDetail 목록 반환 후 리스트 첫번째 프로젝트의 상세 정보를 함께 요청할 것인지
     * @param saveSelf 요청 전송 시 함께 넘기는 옵션. reloadList()에서는 false.
     */
    private void fetchList(int mode, boolean withDetail, boolean saveSelf) {
        // A refresh clears the cursor to timestamp "" and row number 0, so the request asks for
        // the list from its start.
        if (mode == 0) { // refresh
            listQuery.setTimeStamp("");
            listQuery.setPrjRnum(0);
        } else if (mode == 1) { // load more
            if (listAdapter != null) {
                // Load more copies the last row's timestamp and row number onto the request as the
                // cursor; if the last row has prjRnum 20, the request carries 20.
                WmsProjectListData project = listAdapter.getItem(listAdapter.getCount() - 1);
                listQuery.setTimeStamp(project.getTimeStamp());
                listQuery.setPrjRnum(project.getPrjRnum());
            }
        }
        // The flag is stored on the request and read back in onRequestSuccess once the list arrives,
        // to decide whether to open the first project's detail.
        listQuery.setReloadRequested(withDetail);
        // firstLoad stays true until the first list response or error arrives, and onInitData sets
        // it back to true.
        sendRequest(firstLoad, listQuery, saveSelf);
    }

    private void initViews() {
        // Header that shows the selected project group's name; each list response sets its
        // visibility.
        prjGroupInfoLayout = (ViewGroup) findView(R.id.ll_prjgroupinfo);
        // The adapter starts empty and is filled only by list responses.
        ArrayList<WmsProjectListData> emptyList = new ArrayList<WmsProjectListData>();
        listAdapter = new ProjectListAdapter(getContext(), R.layout.view_list_row_wms_list, emptyList);
        wmsListView = (CommonSwipeListView) findView(R.id.lv_wms_list);
        wmsListView.setListAdapter(listAdapter);
        wmsListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the top and opens the first project's detail.
                reloadList(0, true);
            }

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag is set from the response's hasMoreProjects, so
                // reaching the end fetches another page only while the server reports more.
                if (listAdapter.isReverseOrder()) {
                    reloadList(1, false);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row marks it in the adapter and opens its detail through
                // openProject.
                WmsProjectListData project = (WmsProjectListData) parent.getItemAtPosition(position);
                openProject(project.getPrjSeq());
            }
        });
        wmsListView.setOnClickSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search screen is a child fragment placed in ll_search_layout and receives
                // the current sort as JSON; if serialization throws, it opens without that
                // argument.
                WmsSearchActivity fragment = new WmsSearchActivity();
                Bundle args = new Bundle();
                try {
                    args.putString("data", JsonUtils.toJson(sortOrder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.setArguments(args);
                switchChildContent(fragment, R.id.ll_search_layout, true, fragment.getFragmentTag());
            }
        });
        initStatusFilter();
        initButtons();
    }

    /**
     * Fills the seven status counters from the response; it is called only while the TOTAL tab is
     * selected, so the numbers describe the unfiltered breakdown.
     */
    private void showStatusCounts(WmsProjectStatusInfoData stat) {
        ((TextView) findView(R.id.tv_status_count_total)).setText(String.valueOf(stat.getTotalCount()));
        ((TextView) findView(R.id.tv_status_count_proceed)).setText(String.valueOf(stat.getPrjStatusProceed()));
        ((TextView) findView(R.id.tv_status_count_wait)).setText(String.valueOf(stat.getPrjStatusWait()));
        ((TextView) findView(R.id.tv_status_count_delay)).setText(String.valueOf(stat.getPrjStatusDelay()));
        ((TextView) findView(R.id.tv_status_count_abort)).setText(String.valueOf(stat.getPrjStatusAbort()));
        ((TextView) findView(R.id.tv_status_count_finish)).setText(String.valueOf(stat.getPrjStatusFinish()));
        ((TextView) findView(R.id.tv_status_count_cancel)).setText(String.valueOf(stat.getPrjStatusCancel()));
    }

    /**
     * 전체/진행/대기/지연/중단/완료/취소 프로젝트 상태의 목록 필터링을 위한 버튼들을 초기화한다.
     */
    private void initStatusFilter() {
        GroupLinearLayout statusLayout = (GroupLinearLayout) findView(R.id.gl_wms_status);
        statusLayout.setGroupType(0);
        statusLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup parent, View child) {
                // An id not listed below leaves statusFilter unchanged, but the request below is
                // still sent.
                switch (child.getId()) {
                    case R.id.wms_status_total:
                        statusFilter = WmsStatusData.STATUS_TOTAL;
                        break;
                    case R.id.wms_status_proceed:
                        statusFilter = WmsStatusData.STATUS_PROCEED;
                        break;
                    case R.id.wms_status_wait:
                        statusFilter = WmsStatusData.STATUS_WAIT;
                        break;
                    case R.id.wms_status_delay:
                        statusFilter = WmsStatusData.STATUS_DELAY;
                        break;
                    case R.id.wms_status_abort:
                        statusFilter = WmsStatusData.STATUS_ABORT;
                        break;
                    case R.id.wms_status_finish:
                        statusFilter = WmsStatusData.STATUS_FINISH;
                        break;
                    case R.id.wms_status_cancel:
                        statusFilter = WmsStatusData.STATUS_CANCEL;
                        break;
                }
                // Changing the status filter does not fetch the list directly. It sends a
                // notice-count request with both flags true; when that returns, onRequestSuccess
                // reloads the list with detail.
                listQuery.setPrjStatus(statusFilter);
                requestNoticeList(firstLoad, true, true);
            }
        });

        // Checks the tab that matches the current statusFilter, which is TOTAL on first creation.
        switch (statusFilter) {
            case STATUS_TOTAL:
                statusLayout.setCheckViewById(R.id.wms_status_total);
                break;
            case STATUS_PROCEED:
                statusLayout.setCheckViewById(R.id.wms_status_proceed);
                break;
            case STATUS_WAIT:
                statusLayout.setCheckViewById(R.id.wms_status_wait);
                break;
            case STATUS_DELAY:
                statusLayout.setCheckViewById(R.id.wms_status_delay);
                break;
            case STATUS_ABORT:
                statusLayout.setCheckViewById(R.id.wms_status_abort);
                break;
            case STATUS_FINISH:
                statusLayout.setCheckViewById(R.id.wms_status_finish);
                break;
            case STATUS_CANCEL:
                statusLayout.setCheckViewById(R.id.wms_status_cancel);
                break;
        }
    }

    private void initSortOrder() {
        // Default order is the most recent registration date; "1" and "DESC" are the values copied
        // onto listQuery as its order fields.
        sortOrder = new WmsProjectSortDialog.OrderInfo(
                R.id.btn_sort_date_regist_recent, R.string.wms_popup_sort_date_regist, "1", "DESC");
        if (listQuery != null) {
            listQuery.setOrderGubun(sortOrder.getOrderGuBun());
            listQuery.setOrderByType(sortOrder.getOrderByType());
        }
        // The date button shows the title of the current order; a null lookup is skipped.
        TextView dateView = (TextView) findView(R.id.btn_date);
        if (dateView != null) {
            dateView.setText(getHostActivity().getString(sortOrder.getTitleId()));
        }
    }

    /**
     * 전체/진행/대기/지연/중단/완료/취소 상태, 관심 프로젝트 필터, 프로젝트 중요도 필터를 초기화한다.
     */
    private void resetFilters() {
        // Resets only state and views; no request is sent here, so callers reload afterwards, as
        // onActivityResult2 does.
        statusFilter = WmsStatusData.STATUS_TOTAL;
        listQuery.setPrjStatus(statusFilter);
        GroupLinearLayout statusLayout = (GroupLinearLayout) findView(R.id.gl_wms_status);
        statusLayout.checkViewById(false, R.id.wms_status_total);
        ImageView interestBtn = (ImageView) findView(R.id.btn_interest);
        interestBtn.setSelected(false);
        listQuery.setPrjAttentionYn("");
        final View importantBtn = findView(R.id.btn_important);
        ImageView impImageView = (ImageView) importantBtn.findViewById(R.id.iv_important);
        TextView impTextView = (TextView) importantBtn.findViewById(R.id.tv_important);
        impTextView.setVisibility(View.VISIBLE);
        impImageView.setVisibility(View.GONE);
        listQuery.setImportDegree("");
        // Also restores the default sort, both on listQuery and on the date button label.
        initSortOrder();
    }

    private void initButtons() {
        ImageView interestBtn = (ImageView) findView(R.id.btn_interest);
        interestBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle direction follows the request's isAttentionOnly, not the view: it
                // switches prjAttentionYn between "Y" and "", and the button's selected state is
                // set to match.
                if (listQuery.isAttentionOnly()) {
                    v.setSelected(false);
                    listQuery.setPrjAttentionYn("");
                } else {
                    v.setSelected(true);
                    listQuery.setPrjAttentionYn("Y");
                }
                // Every toggle refreshes from the top and opens the first project.
                reloadList(0, true);
            }
        });

        final View importantBtn = findView(R.id.btn_important);
        TextView impTextView = (TextView) importantBtn.findViewById(R.id.tv_important);
        // Label for the "all" importance state, shown until a specific degree is chosen.
        impTextView.setText(getString(R.string.wms_important_total) + "("
                + getString(R.string.wms_popup_sort_import) + ")");
        importantBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                COptionMenu importantMenu = new COptionMenu(getHostActivity());

                {
                    // The five items are added in this order, and the click handler switches on
                    // the clicked view's id 0 to 4, so each id is taken to match the item's
                    // position; reordering these lines requires reordering the cases.
                    importantMenu.addItem(null, getResources().getDrawable(R.drawable.btn_text_all));
                    importantMenu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_04));
                    importantMenu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_01));
                    importantMenu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_02));
                    importantMenu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_03));
                }

                importantMenu.setOnItemClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ImageView impImageView = (ImageView) importantBtn.findViewById(R.id.iv_important);
                        TextView impTextView = (TextView) importantBtn.findViewById(R.id.tv_important);
                        int id = view.getId();
                        // Ids 1 to 4 map to import degrees "0" to "3" and swap the label for the
                        // matching icon; an unlisted id leaves the degree unchanged but still
                        // reloads.
                        switch (id) {
                            // 전체
                            case 0:
                                impTextView.setVisibility(View.VISIBLE);
                                impImageView.setVisibility(View.GONE);
                                listQuery.setImportDegree("");
                                break;

                            // 긴급
                            case 1:
                                impTextView.setVisibility(View.GONE);
                                impImageView.setVisibility(View.VISIBLE);
                                impImageView.setImageResource(R.drawable.btn_import_04);
                                listQuery.setImportDegree("0");
                                break;

                            // 높음
                            case 2:
                                impTextView.setVisibility(View.GONE);
                                impImageView.setVisibility(View.VISIBLE);
                                impImageView.setImageResource(R.drawable.btn_import_01);
                                listQuery.setImportDegree("1");
                                break;

                            // 보통
                            case 3:
                                impTextView.setVisibility(View.GONE);
                                impImageView.setVisibility(View.VISIBLE);
                                impImageView.setImageResource(R.drawable.btn_import_02);
                                listQuery.setImportDegree("2");
                                break;

                            // 낮음
                            case 4:
                                impTextView.setVisibility(View.GONE);
                                impImageView.setVisibility(View.VISIBLE);
                                impImageView.setImageResource(R.drawable.btn_import_03);
                                listQuery.setImportDegree("3");
                                break;
                        }
                        reloadList(0, true);
                    }
                });
                importantMenu.show();
            }
        });

        findView(R.id.btn_date).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort screen receives the current order as JSON under "data" and answers
                // under REQUEST_SORT.
                Intent sortIntent = IntentFactory.create(true, IntentActions.WMS_SORT);
                try {
                    sortIntent.putExtra("data", JsonUtils.toJson(sortOrder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(sortIntent, REQUEST_SORT);
            }
        });

        findView(R.id.btn_project_group).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The group screen returns the chosen group under "data", which onActivityResult2
                // parses.
                Intent intent = IntentFactory.create(true, IntentActions.WMS_PROJECT_GROUP);
                startActivityForResult(intent, REQUEST_PROJECT_GROUP);
            }
        });
    }

    /**
     * Marks prjSeq as selected in the list and asks the detail pane to show it; callers pass "" to
     * show an empty detail when nothing can be selected.
     */
    public void openProject(final String prjSeq) {
        if (listAdapter != null) {
            listAdapter.setSelectedPrjSeq(prjSeq);
            listAdapter.notifyDataSetChanged();
        }
        Bundle args = new Bundle();
        try {
            args.putString("data", prjSeq);
            // A pending push target travels with the detail request. It is cleared only after the
            // first refresh that opens it (see onRequestSuccess).
            if (redirectProject != null) {
                args.putString("redirect_data", JsonUtils.toJson(redirectProject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage(IntentActions.WMS_DETAIL, args);
    }

    /**
     * 목록의 새로고침 표시를 활성/비활성 한다.
     *
     * @param refreshing true=새로고침 헤더 표시
     */
    private void setListRefreshing(boolean refreshing) {
        // Returns without effect if initViews has not created the list view yet.
        if (wmsListView == null) {
            return;
        }
        if (refreshing) {
            wmsListView.startRefresh();
        } else {
            wmsListView.stopRefresh();
        }
    }

    @Override
    public void onTitleButtonClick(int type) {
        super.onTitleButtonClick(type);
        switch (type) {
            case CommonTitleView.TYPE_NOTICE: // 알림 버튼
                // Same capability check as requestNoticeList, so the screen opened matches the
                // kind of count shown on the badge.
                if (nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404)) {
                    Intent intent = new Intent(IntentActions.ALERT_LIST);
                    intent.putExtra("extra_event_type", MenuType.PROJECT.name());
                    startActivityForResult(intent, REQUEST_EVENT_TYPE);
                } else {
                    Intent intent = new Intent(IntentActions.NOTICE_LIST);
                    intent.putExtra("extra_event_type", MenuType.PROJECT.name());
                    startActivityForResult(intent, REQUEST_EVENT_TYPE);
                }
                break;
        }
    }

    @Override
    public void onInitData(Bundle args) {
        // Resets firstLoad so the next requests are sent as first loads again.
        firstLoad = true;
        // A null bundle does nothing beyond resetting firstLoad.
        if (args != null) {
            WmsSearchActivity fragment = (WmsSearchActivity) getFragmentManager()
                    .findFragmentByTag(IntentActions.WMS_SEARCH);
            // While the search child is visible, the reinit is passed on to it and this list is
            // not reloaded.
            if (fragment != null && fragment.isVisible()) {
                fragment.onInitData((Bundle) null);
            } else {
                // With no extra, the detail flag defaults to true.
                requestNoticeList(firstLoad, true, args.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true));
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        // A non-secure request shows the refresh header as it is sent; onRequestSuccess and
        // onRequestError hide it again.
        if (request != null && !request.isSecure()) {
            // Secure requests do not show the header.
            setListRefreshing(true);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // The header is hidden for every successful response, whatever its pid.
        setListRefreshing(false);
        // Both notice-count responses arrive through this callback; after updating the title
        // badge, only a notice request sent with its first flag set (isUnread / isMailApproval)
        // goes on to refresh the project list.
        if ("P184".equals(request.getPid())) {
            // P184 responses pair with EventTypeRequest and P352 with AlertCountRequest; the casts
            // depend on that pairing.
            EventTypeRequest eventTypeRequest = (EventTypeRequest) request;
            AlertCountResponse eventTypeResponse = (AlertCountResponse) response;
            getTitleView().setNoticeCount(eventTypeResponse.getAlertCount());
            if (eventTypeRequest.isUnread()) {
                reloadList(0, eventTypeRequest.hasMore());
            }
        } else if ("P352".equals(request.getPid())) {
            AlertCountRequest alertCountRequest = (AlertCountRequest) request;
            com.ixriren.bizbox.next.tab.home.response.AlertCountResponse alertCountResponse =
                    (com.ixriren.bizbox.next.tab.home.response.AlertCountResponse) response;
            getTitleView().setNoticeCount(alertCountResponse.getAlertCnt());
            if (alertCountRequest.isMailApproval()) {
                reloadList(0, alertCountRequest.isMentionAlert());
            }
        } else if ("P143".equals(request.getPid())) { // 목록 갱신
            // The first list response clears firstLoad, so later fetches are not sent as first
            // loads.
            firstLoad = false;
            WmsProjectListRequest listRequest = (WmsProjectListRequest) request;
            WmsProjectOverviewResponse listResponse = (WmsProjectOverviewResponse) response;
            WmsProjectGroupInfoData groupInfoData = listResponse.getProjectGroupInfo();
            if (groupInfoData != null) {
                // If the stored group no longer reports prjGroup_yn "Y", the group is removed from
                // preferences and listQuery and the list is fetched again without detail. The
                // return discards the rest of this response, so the adapter and counters are
                // filled by that second response; for example, a stored group that comes back with
                // "N" ends up showing the ungrouped list.
                if (listQuery.hasPrjGroupSeq()) {
                    if (!"Y".equals(groupInfoData.getPrjGroup_yn())) {
                        prjGroupInfoLayout.setVisibility(View.GONE);
                        ((TextView) findView(R.id.tv_prjgroupname)).setText("");
                        PreferenceStore.getInstance(getContext()).setWmsPrjGroupSeq("");
                        listQuery.setPrjGroupSeq("");
                        reloadList(0, false);
                        return;
                    }
                    prjGroupInfoLayout.setVisibility(View.VISIBLE);
                    ((TextView) findView(R.id.tv_prjgroupname)).setText(groupInfoData.getPrjGroup_name());
                } else {
                    prjGroupInfoLayout.setVisibility(View.GONE);
                    ((TextView) findView(R.id.tv_prjgroupname)).setText("");
                }
            }

            WmsProjectStatusInfoData statusInfo = listResponse.getProjectStatusInfo();
            // The empty view appears only when no filter is active and the total is zero; the
            // TOTAL tab with attention on and zero results keeps the plain list instead.
            if (statusFilter == WmsStatusData.STATUS_TOTAL
                    && statusInfo.getTotalCount() == 0
                    && !listQuery.isAttentionOnly()
                    && !listQuery.hasImportDegree()
                    && !listQuery.hasPrjGroupSeq()) {
                wmsListView.setEmptyViewEnabled(true);
            } else {
                wmsListView.setEmptyViewEnabled(false);
            }

            // 전체 개수 표시
            if (statusFilter == WmsStatusData.STATUS_TOTAL) {
                showStatusCounts(statusInfo);
            }

            // 더 보기 요청이 아니라면 리스트 초기화.
            if (!listRequest.canLoadMore()) {
                listAdapter.clear();
            }
            // 응답의 다음 목록 존재 여부를 어댑터에 반영
            listAdapter.setReverseOrder(listResponse.hasMoreProjects());
            // 반환된 프로젝트 목록 반영
            List<WmsProjectListData> projectList = listResponse.getProjectList();
            // New rows are appended after any existing ones, so on load more they follow the row
            // that supplied the cursor.
            listAdapter.addAll(projectList);
            listAdapter.notifyDataSetChanged();

            // withDetail was stored on the request by fetchList.
            boolean withDetail = listRequest.isReloadRequested();
            // Both kinds of opening happen only after a full refresh, never after a load-more
            // page.
            if (!listRequest.canLoadMore()) {
                // A push redirect takes priority over withDetail and fires only once. An empty
                // result opens the detail with "", the same empty-selection value used in
                // onRequestError.
                if (redirectProject != null) { // 푸시 알림에 따라 해당 프로젝트 상세 정보 조회를 유발해야 한다.
                    openProject(redirectProject.getPrjSeq());
                    redirectProject = null;
                } else if (withDetail) { // 리스트의 첫번째 프로젝트의 상세 정보를 함께 요청한다.
                    openProject((projectList == null || projectList.isEmpty()) ?
                            "" : projectList.get(0).getPrjSeq());
                }
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
        // An error also ends the first load, so later fetches are not sent as first loads.
        firstLoad = false;
        setListRefreshing(false);
        // Only an empty list reacts: the empty view is shown and the detail pane is cleared with
        // ""; a list that has rows keeps them.
        if (listAdapter != null && listAdapter.isEmpty()) {
            wmsListView.setEmptyViewEnabled(true);
            listAdapter.notifyDataSetChanged();
            openProject("");
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // A cancelled screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PROJECT_GROUP:
                // 필터 초기화
                resetFilters();

                // Filters were reset just above, so the new group starts from the TOTAL tab with
                // no attention or importance filter and the default sort.
                WmsGroupListData groupInfo = null;
                if (data.hasExtra("data")) {
                    try {
                        groupInfo = JsonUtils.fromJson(data.getStringExtra("data"), WmsGroupListData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A missing or unreadable extra yields "", which clears the group; the value is
                // persisted so initRequest restores it the next time the fragment is created.
                String prjGroupSeq = (groupInfo == null ? "" : groupInfo.getPrjGroupSeq());
                PreferenceStore.getInstance(getContext()).setWmsPrjGroupSeq(prjGroupSeq);
                listQuery.setPrjGroupSeq(prjGroupSeq);

                // 프로젝트 목록 갱신
                reloadList(0, true);
                break;
            case REQUEST_SORT:
                try {
                    // If parsing throws, the label, the order fields and the reload are all
                    // skipped, and the previous sort stays in effect.
                    sortOrder = JsonUtils.fromJson(data.getStringExtra("data"), WmsProjectSortDialog.OrderInfo.class);
                    ((TextView) findView(R.id.btn_date)).setText(
                            getHostActivity().getString(sortOrder.getTitleId()));
                    listQuery.setOrderGubun(sortOrder.getOrderGuBun());
                    listQuery.setOrderByType(sortOrder.getOrderByType());
                    reloadList(0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_EVENT_TYPE:
                // After the alert or notice screen closes, the badge count is re-requested and the
                // list reloaded without opening a detail.
                requestNoticeList(firstLoad, true, false);
                break;
        }
    }
}
