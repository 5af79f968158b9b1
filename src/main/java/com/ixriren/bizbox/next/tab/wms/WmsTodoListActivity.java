/*
 * Shows a paged, pull-to-refresh list of to-do jobs for one project work item, which arrives as
 * JSON extras. From it the user can filter by status, change the sort order, search, write a job
 * or open a job's detail. loadTodoList builds a job list request from three things: the status tag
 * on the header button, the current orderInfo and, when paging, the last loaded row.
 * onRequestSuccess then either replaces or appends rows and records whether more pages exist. The
 * sort, write and detail screens report back through onActivityResult, which reloads the first
 * page, and finish tells the caller whether it should reload.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.adapter.TodoListAdapter;
import com.ixriren.bizbox.next.tab.wms.request.JobListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoJobListResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;

import java.util.ArrayList;

public class WmsTodoListActivity extends BaseContentActivity {

    /**
     * Result extra key that finish uses to send reloadNeeded back to the caller.
     */
    public static final String EXTRA_IS_RELOAD = "extra_is_reload";
    private static final int REQUEST_SORT = 1;
    private static final int REQUEST_WRITE = 2;
    private static final int REQUEST_DETAIL = 3;
    private static final int PAGE_SIZE = 10;

    private View headerView;
    private TodoListAdapter adapter;
    private CommonSwipeListView listView;

    /**
     * Set true once a detail or write screen returns OK, so the caller knows the jobs may have
     * changed.
     */
    private boolean reloadNeeded = false;
    private WmsProjectDetailData projectDetail;
    private WmsWorkDetailData workDetail;
    /**
     * Current sort choice; it starts as most recent registration date and is replaced by the sort
     * screen's result.
     */
    private WmsProjectSortDialog.OrderInfo orderInfo;

    /**
     * Job to open automatically after the first list load, parsed from the redirect_data extra; it
     * is cleared after use so it opens only once.
     */
    private PushProject pushProject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wms_todo);
        orderInfo = new WmsProjectSortDialog.OrderInfo(R.id.btn_sort_date_regist_recent,
                R.string.wms_popup_sort_date_regist, "1", "DESC");

        // Any parse failure is only logged and leaves the field null, yet loadTodoList later reads
        // both projectDetail and workDetail.
        try {
            pushProject = JsonUtils.fromJson(getIntent().getStringExtra("redirect_data"), PushProject.class);
            projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
            workDetail = JsonUtils.fromJson(getIntent().getStringExtra("data2"), WmsWorkDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setupListView must run first because it creates the adapter and, through setupHeader,
        // the headerView whose status tag loadTodoList reads.
        setupListView();
        loadTodoList(true, 0);
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }

    /**
     * Direction 0 asks for the first page, and the success handler then replaces the list;
     * direction 1 pages forward from the last row shown. The status filter is the tag of the
     * header's status button, which holds the code of the last status chosen in the option menu.
     */
    public void loadTodoList(boolean showProgress, int direction) {
        String prjSeq = projectDetail.getPrjSeq();
        String response = (String) headerView.findViewById(R.id.btn_proceed).getTag();
        String jobRecentRegGubun;
        String jobRegOrder = "ASC";
        // Without a sort choice the request gets an empty gubun and ascending order.
        if (orderInfo != null) {
            jobRecentRegGubun = orderInfo.getOrderGuBun();
            jobRegOrder = orderInfo.getOrderByType();
        } else {
            jobRecentRegGubun = "";
        }
        int jobRnum = 0;
        String jobNum = "";
        // Only direction 1 with an adapter uses a cursor. For example, with 10 rows shown, the row
        // at index 9 supplies jobRnum and its timestamp, and the response rows are appended after
        // it.
        if (direction != 0 && direction == 1 && adapter != null) {
            WmsTodoListData data = adapter.getItem(adapter.getCount() - 1);
            jobRnum = data.getJobRnum();
            jobNum = data.getTimeStamp();
        }
        JobListRequest request = new JobListRequest(sContext, prjSeq, workDetail.getWorkSeq(), response, "10", jobRnum, jobNum, jobRecentRegGubun, jobRegOrder);
        sendUniqueRequest(request);
    }

    private void setupListView() {
        adapter = new TodoListAdapter(this, R.layout.view_list_row_wms_todo_list, new ArrayList<>());
        listView = findViewById(R.id.lv_wms_todo);
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                loadTodoList(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Load more fires only while the last response said more jobs exist, a flag kept
                // in the adapter's reverse order setting.
                if (adapter.isReverseOrder()) {
                    loadTodoList(false, 1);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmsTodoListData data = (WmsTodoListData) parent.getItemAtPosition(position);
                openJobDetail(data.getJobSeq());
            }
        });
        // The search fragment receives the sort, project and work data as JSON and is shown inside
        // the search layout container.
        listView.setOnClickSearch(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WmsTodoSearchFragment fragment = new WmsTodoSearchFragment();
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("data", JsonUtils.toJson(orderInfo));
                    bundle.putString("data2", JsonUtils.toJson(projectDetail));
                    bundle.putString("data3", JsonUtils.toJson(workDetail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.setArguments(bundle);
                switchContent(fragment, R.id.ll_search_layout, true, fragment.getFragmentTag());
            }
        });
        // The floating button opens the write screen; an OK result reloads the first page and sets
        // reloadNeeded.
        listView.setOnClickFloatingButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntentActions.WMS_TODO_WRITE);
                try {
                    intent.putExtra("data", JsonUtils.toJson(projectDetail));
                    intent.putExtra("data2", JsonUtils.toJson(workDetail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, REQUEST_WRITE);
            }
        });
        setupHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the write button follows the current project write
        // permission.
        if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, this.sContext)) {
            if (listView != null) {
                listView.setFloatingButtonVisible(true);
            }
        } else {
            if (listView != null) {
                listView.setFloatingButtonVisible(false);
            }
        }
    }

    /**
     * Forwards the pending push data when present, so the detail screen sees the redirect that led
     * here.
     */
    private void openJobDetail(String jobSeq) {
        Intent intent = new Intent(IntentActions.WMS_TODO_DETAIL);
        try {
            if(pushProject != null) {
                try {
                    intent.putExtra("redirect_data", JsonUtils.toJson(pushProject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("data", JsonUtils.toJson(projectDetail));
            intent.putExtra("data2", JsonUtils.toJson(workDetail));
            intent.putExtra("extra_job_seq", jobSeq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @SuppressLint("InflateParams")
    private void setupHeader() {
        headerView = View.inflate(this, R.layout.view_header_wms_todo_sort, null);
        // Added as a non-selectable list header, so it scrolls with the rows.
        listView.getSwipeMenuListView().addHeaderView(headerView, null, false);
        final TextView btn_proceed = headerView.findViewById(R.id.btn_proceed);
        TextView btn_date = headerView.findViewById(R.id.btn_date);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COptionMenu holder = new COptionMenu(WmsTodoListActivity.this);
                holder.addItem(getString(R.string.wms_tab_status_total), "");
                holder.addItem(getString(R.string.wms_tab_status_wait), "0");
                holder.addItem(getString(R.string.wms_tab_status_proceed), "1");
                holder.addItem(getString(R.string.wms_tab_status_delay), "3");
                holder.addItem(getString(R.string.wms_tab_status_abort), "4");
                holder.addItem(getString(R.string.wms_tab_status_cancel), "5");
                holder.addItem(getString(R.string.wms_tab_status_finish), "2");
                // The chosen item's tag becomes the button tag that loadTodoList sends as the
                // status filter. The view id picks the label, with ids 0 to 6 matching the seven
                // items in the order added above. Choosing any status reloads the first page.
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btn_proceed.setTag(view.getTag());
                        switch (view.getId()) {
                            case 0:
                                btn_proceed.setText(getString(R.string.wms_tab_status_total));
                                break;
                            case 1:
                                btn_proceed.setText(getString(R.string.wms_tab_status_wait));
                                break;
                            case 2:
                                btn_proceed.setText(getString(R.string.wms_tab_status_proceed));
                                break;
                            case 3:
                                btn_proceed.setText(getString(R.string.wms_tab_status_delay));
                                break;
                            case 4:
                                btn_proceed.setText(getString(R.string.wms_tab_status_abort));
                                break;
                            case 5:
                                btn_proceed.setText(getString(R.string.wms_tab_status_cancel));
                                break;
                            case 6:
                                btn_proceed.setText(getString(R.string.wms_tab_status_finish));
                                break;
                        }
                        loadTodoList(false, 0);
                    }
                });
                holder.show();
            }
        });

        btn_date.setText(getString(orderInfo.getTitleId()));

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends extra_kind 2 and the current orderInfo to the sort screen; its OK result
                // arrives in onActivityResult as REQUEST_SORT.
                Intent i = IntentFactory.createIntent(true, IntentActions.WMS_SORT);
                i.putExtra("extra_kind", 2);
                try {
                    i.putExtra("data", JsonUtils.toJson(orderInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(i, REQUEST_SORT);
            }
        });
    }

    private void setRefreshing(boolean refreshing) {
        if (listView == null) {
            return;
        }
        if (refreshing) {
            listView.startRefresh();
        } else {
            listView.stopRefresh();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        if (request != null) {
            // A request flagged secure is treated as silent and starts no refresh indicator.
            boolean isSiliently = request.isSecure();
            if (!isSiliently) {
                setRefreshing(true);
            }
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        setRefreshing(false);
        if (request.getPid().equals("P157")) {
            JobListRequest tempRequest = (JobListRequest) request;
            WmsTodoJobListResponse tempResponse = (WmsTodoJobListResponse) response;
            ArrayList<WmsTodoListData> list = tempResponse.getJobList();
            // The empty view shows only when no status filter is set and no jobs came back, so an
            // empty filtered result shows no empty view.
            if (!StringUtils.isNotEmpty(tempRequest.getJobStatus())
                    && (list == null || list.isEmpty())) {
                listView.setEmptyViewEnabled(true);
            } else {
                listView.setEmptyViewEnabled(false);
            }
            // A request without a cursor is a first page, so old rows are dropped before adding; a
            // cursor request appends instead.
            if (!tempRequest.isJobRnumSet()) {
                adapter.clear();
            }
            // Stores whether the server has more jobs; onLoadMore checks it before paging.
            adapter.setReverseOrder(tempResponse.hasMoreJobs());
            if (list != null) {
                adapter.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // The pending job opens after the first successful load. It is nulled after
            // openJobDetail so that this call still forwards it, and later loads do not reopen it.
            if(pushProject != null) {
                openJobDetail(pushProject.getJobSeq());
                pushProject = null;
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.showRequestError(request, response, this);
        setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_SORT:
                try {
                    // The sort screen returns the new OrderInfo as JSON, and the header label and
                    // list are refreshed from it; an exception here skips the reload.
                    orderInfo = JsonUtils.fromJson(i.getStringExtra("data"), WmsProjectSortDialog.OrderInfo.class);
                    TextView btn_date = headerView.findViewById(R.id.btn_date);
                    btn_date.setText(getString(orderInfo.getTitleId()));
                    loadTodoList(false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_DETAIL:
                loadTodoList(false, 0);
                reloadNeeded = true;
                break;
            case REQUEST_WRITE:
                loadTodoList(false, 0);
                reloadNeeded = true;
                break;
        }
    }

    @Override
    public void finish() {
        Intent i = new Intent(); //데이터 전달하기 위한 Intent 객체
        i.putExtra(EXTRA_IS_RELOAD, reloadNeeded);
        setResult(RESULT_OK, i);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the reload flag is still returned.
        finish();
    }

}
