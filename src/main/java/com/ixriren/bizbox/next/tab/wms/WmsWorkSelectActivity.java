/*
 * Lets the user pick one work item of a project from a paged, filterable, sortable list and
 * returns it to the caller. onCreate reads the project and the current selection from JSON extras
 * and sets a default sort of registration date, newest first. It then builds the list with a
 * header of filter controls and loads the first page. loadWorks reads the filters straight from
 * the header views' tags and the sort from orderInfo, and onRequestSuccess (reply id P150) fills
 * the adapter. A tap, or a work returned through onActivityResult under request code 0, ends the
 * screen via onWorkSelected; the sort screen answers under request code 1.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.adapter.WmsWorkListAdapter;
import com.ixriren.bizbox.next.tab.wms.request.WorkListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkListPageResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;

import java.util.ArrayList;

/**
 * 업무선택을 위한 Activity<br>
 * 선택된 업무는 {@code RESULT_OK}와 함께 "data2" extra로 결과를 전달한다.<br>
 */
public class WmsWorkSelectActivity extends BaseContentActivity {

	/**
	 * Works per page, sent to the server as a string.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Refresh restarts from the first page; load more continues after the last row shown.
	 */
	protected static final int MODE_REFRESH = 0;
	protected static final int MODE_LOAD_MORE = 1;

	private WmsProjectDetailData projectDetail;
	/**
	 * Work already chosen when the screen opens; passed to the adapter for marking and to the
	 * search fragment.
	 */
	private WmsWorkListData selectedWork;
	/**
	 * Current sort. Its title id labels the date button, and its two codes go into every list
	 * request.
	 */
	private WmsProjectSortDialog.OrderInfo orderInfo;

	private CommonSwipeListView swipeListView;
	private WmsWorkListAdapter adapter;
	private View headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wms_work_select);

		// If the session check fails, no list is built and nothing is loaded.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		// Both extras are parsed in one try, so if the project fails to parse, the selection is
		// not read either; a failure only prints the stack trace.
		try {
			projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
			selectedWork = JsonUtils.fromJson(getIntent().getStringExtra("data2"), WmsWorkListData.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Default sort is registration date, newest first, sent as order code "1" with "DESC".
		orderInfo = new WmsProjectSortDialog.OrderInfo(R.id.btn_sort_date_regist_recent, R.string.wms_popup_sort_date_regist, "1", "DESC");
		// setupListView also inflates the header that loadWorks reads, so it has to run before the
		// first load.
		setupListView();
		loadWorks(MODE_REFRESH);

	}

	private void loadWorks(int mode) {
		// Filters come from the header buttons' tags: the interest tag holds "Y" or "N", and the
		// status tag holds a status code, empty for all.
		String prjSeq = projectDetail.getPrjSeq();
		String workAttentionYn = (String) headerView.findViewById(R.id.btn_interest).getTag();
		String workStatus = (String) headerView.findViewById(R.id.btn_proceed).getTag();
		String orderGuBun = "";
		String orderByType = "ASC";
		// Without a sort, the request sends an empty order code with "ASC".
		if (orderInfo != null) {
			orderGuBun = orderInfo.getOrderGuBun();
			orderByType = orderInfo.getOrderByType();
		}
		// A refresh sends row number 0 and an empty timestamp. Load more sends the last row's
		// number and timestamp, so the next page follows that row.
		int workRnum = 0;
		String timeStamp = "";
		switch (mode) {
		case MODE_REFRESH:
			break;
		case MODE_LOAD_MORE:
			if (adapter != null) {
				WmsWorkListData last = adapter.getItem(adapter.getCount() - 1);
				workRnum = last.getWorkRnum();
				timeStamp = last.getTimeStamp();
			}
			break;
		}
		sendUniqueRequest(new WorkListRequest(sContext, prjSeq, workAttentionYn, orderGuBun, orderByType, workStatus,
				String.valueOf(PAGE_SIZE), workRnum, timeStamp));
	}

	private void setupListView() {
		adapter = new WmsWorkListAdapter(this, R.layout.view_list_row_wms_search_work_list, new ArrayList<WmsWorkListData>());
		// Check mode together with selectOnly marks the incoming work, so the current choice is
		// visible.
		adapter.setCheckMode(true);
		adapter.selectOnly(selectedWork);
		swipeListView = (CommonSwipeListView) findViewById(R.id.lv_wms_work);
		// Hidden at first; onResume then shows it only when the user may write to projects.
		swipeListView.setFloatingButtonVisible(false);
		swipeListView.setListAdapter(adapter);
		swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				loadWorks(MODE_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// Load more runs only while the last reply said more works exist, which
				// onRequestSuccess stores in the adapter's reverse-order flag.
				if (adapter.isReverseOrder()) {
					loadWorks(MODE_LOAD_MORE);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the list header, so the position maps to the
				// right work.
				WmsWorkListData item = (WmsWorkListData) parent.getItemAtPosition(position);
				onWorkSelected(item);
			}
		});

		// Opens WmsWorkSearchFragment in the search layout, passing the sort, project and current
		// selection as JSON arguments; if one conversion throws, the keys after it are left out.
		swipeListView.setOnClickSearch(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WmsWorkSearchFragment fragment = new WmsWorkSearchFragment();
				Bundle bundle = new Bundle();
				try {
					bundle.putString("data", JsonUtils.toJson(orderInfo));
					bundle.putString("data2", JsonUtils.toJson(projectDetail));
					bundle.putString("extra_select_data", JsonUtils.toJson(selectedWork));
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.setArguments(bundle);

				switchContent(fragment, R.id.ll_search_layout, true, fragment.getFragmentTag());
			}
		});

		setupHeader();

	}

	@SuppressLint("InflateParams")
	private void setupHeader() {
		headerView = View.inflate(this, R.layout.view_header_wms_work_sort, null);
		// Added as a non-selectable header, so it scrolls with the rows but is never picked as a
		// work.
		swipeListView.getSwipeMenuListView().addHeaderView(headerView, null, false);

		final ImageView interestButton = (ImageView) headerView.findViewById(R.id.btn_interest);
		interestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the interest filter between "Y" and "N", swapping the icon to match,
				// then reloads from the first page. Any other tag value is left unchanged but
				// still triggers a reload.
				String workAttentionYn = (String) v.getTag();
				if (workAttentionYn.equals("Y")) {
					v.setTag("N");
					interestButton.setImageResource(R.drawable.btn_bookmark_off);
				} else if (workAttentionYn.equals("N")) {
					v.setTag("Y");
					interestButton.setImageResource(R.drawable.btn_interest);
				}
				loadWorks(MODE_REFRESH);
			}
		});

		final TextView proceedButton = (TextView) headerView.findViewById(R.id.btn_proceed);
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				COptionMenu menu = new COptionMenu(WmsWorkSelectActivity.this);
				// Each item carries its status code as its tag: "" for total, "0" wait, "1"
				// proceed, "3" delay, "4" abort, "5" cancel and "2" finish, with finish added
				// last.
				menu.addItem(getString(R.string.wms_tab_status_total), "");
				menu.addItem(getString(R.string.wms_tab_status_wait), "0");
				menu.addItem(getString(R.string.wms_tab_status_proceed), "1");
				menu.addItem(getString(R.string.wms_tab_status_delay), "3");
				menu.addItem(getString(R.string.wms_tab_status_abort), "4");
				menu.addItem(getString(R.string.wms_tab_status_cancel), "5");
				menu.addItem(getString(R.string.wms_tab_status_finish), "2");

				menu.setOnItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen item's code becomes the status button's tag, which loadWorks
						// sends as the work status filter.
						proceedButton.setTag(v.getTag());
						// The label is picked by the clicked view's id, with ids 0 to 6 paired
						// with the labels in the order the items were added above.
						switch (v.getId()) {
						case 0:
							proceedButton.setText(getString(R.string.wms_tab_status_total));
							break;
						case 1:
							proceedButton.setText(getString(R.string.wms_tab_status_wait));
							break;
						case 2:
							proceedButton.setText(getString(R.string.wms_tab_status_proceed));
							break;
						case 3:
							proceedButton.setText(getString(R.string.wms_tab_status_delay));
							break;
						case 4:
							proceedButton.setText(getString(R.string.wms_tab_status_abort));
							break;
						case 5:
							proceedButton.setText(getString(R.string.wms_tab_status_cancel));
							break;
						case 6:
							proceedButton.setText(getString(R.string.wms_tab_status_finish));

						default:
							break;
						}
						loadWorks(MODE_REFRESH);
					}

				});

				menu.show();
			}
		});

		TextView btnDate = (TextView) headerView.findViewById(R.id.btn_date);
		// The date button starts with the title of the current sort.
		btnDate.setText(getString(orderInfo.getTitleId()));
		btnDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the sort screen with kind 1 and the current sort as JSON; its answer
				// returns to onActivityResult under request code 1.
				Intent intent = IntentFactory.create(true, IntentActions.WMS_PROJECT_SORT);
				intent.putExtra("extra_kind", 1);
				try {
					intent.putExtra("data", JsonUtils.toJson(orderInfo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, 1);
			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-checked on each resume: the floating button is shown only with write permission for
		// the project menu.
		if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
			if (swipeListView != null) {
				swipeListView.setFloatingButtonVisible(true);
			}
		} else {
			if (swipeListView != null) {
				swipeListView.setFloatingButtonVisible(false);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Closes without calling setResult, so the caller receives the default cancelled result.
		finish();
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		showProgressIfActive(this);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
		// Failure is passed to reset as false, and success as true.
		reset(false);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(true);

		if (request.getPid().equals("P150")) {
			WorkListRequest req = (WorkListRequest) request;
			WmsWorkListPageResponse res = (WmsWorkListPageResponse) response;
			ArrayList<WmsWorkListData> workList = res.getWorkList();

			// The empty view is enabled only for an unfiltered search (interest "N" and no status)
			// that returned no works; a filtered search with no hits does not enable it.
			if (req.getWorkAttentionYn().equals("N") && !StringUtils.isNotEmpty(req.getWorkStatus()) && (workList == null || workList.isEmpty())) {
				swipeListView.setEmptyViewEnabled(true);
			} else {
				swipeListView.setEmptyViewEnabled(false);
			}

			// A request that is not paged clears the old rows first; a paged one appends its works
			// after them.
			if (!req.isPaged()) {
				adapter.clear();
			}
			// Stores whether more pages exist, for onLoadMore to check.
			adapter.setReverseOrder(res.hasMoreWorks());
			adapter.addAll(workList);
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void showRequestError(BaseRequest request, GatewayResponse response, Activity activity) {
		super.showRequestError(request, response, activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, keeping the current list and sort.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Request code 0 carries a chosen work in "data" and ends the screen just as a tap would.
		case 0:
			try {
				onWorkSelected(JsonUtils.fromJson(data.getStringExtra("data"), WmsWorkListData.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				// A new sort relabels the date button and reloads from the first page; if parsing
				// fails, the old sort is kept.
				orderInfo = JsonUtils.fromJson(data.getStringExtra("data"), WmsProjectSortDialog.OrderInfo.class);
				TextView btnDate = (TextView) headerView.findViewById(R.id.btn_date);
				btnDate.setText(getString(orderInfo.getTitleId()));
				loadWorks(MODE_REFRESH); // 업무 목록 API 호출
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Marks only this work in the list, then finishes. If serialization fails, RESULT_OK is still
	 * set, but with no extra.
	 */
	public void onWorkSelected(WmsWorkListData workInfo) {
		adapter.selectOnly(workInfo);
		adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		try {
			intent.putExtra("data2", JsonUtils.toJson(workInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK, intent);
		finish();
	}

}
