/*
 * Shows the report list of one box and one report kind, with tab rows to switch both,
 * pull-to-refresh, load-more paging, a search pane hosted as a child fragment, and buttons that
 * open the writer. onCreate2 picks the receive box, builds the views and tabs, then asks for the
 * first page. Every list request goes through requestList, and its result returns in
 * onRequestSuccess, which fills the shared adapter and, on a first load, asks for a detail to be
 * shown. reportBoxInfo and reportType are the shared state read by the tabs, the requests and the
 * child search fragment.
 */
package com.ixriren.bizbox.next.tab.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.report.adapter.ReportListAdapter;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.data.ReportListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportType;
import com.ixriren.bizbox.next.tab.report.request.ReportListRequest;
import com.ixriren.bizbox.next.tab.report.response.ReportListResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 업무보고 보고함 목록 화면 (list pane of ReportMainActivity). Hosts ReportSearchFragment as a child.
 */
public class ReportBoxFragment extends BaseFragment {

	/** Page size of the report list */
	private static final int PAGE_SIZE = 20;

	/**
	 * This request code is matched in onActivityResult2 to know that the result came from the
	 * writer.
	 */
	private static final int REQUEST_WRITE = 100;

	/** Selected box; read by the child search fragment */
	ReportBoxInfo reportBoxInfo;

	/** Selected report kind; read by the child search fragment */
	ReportType reportType = ReportType.TOTAL_TYPE;

	private CommonSwipeListView listView;

	/**
	 * Stays null until initViews runs, which is why onInitData checks it before requesting.
	 */
	private ReportListAdapter adapter;

	/**
	 * The tag is the same action string that openDetail sends as the data source.
	 */
	public ReportBoxFragment() {
		setFragmentTag(IntentActions.ACTION_DAILY_REPORT_BOX);
	}

	/**
	 * Box info with the box's display name.
	 */
	public static ReportBoxInfo createReportBoxInfo(Context context, ReportBoxType boxType) {
		// RECV_TYPE, and any type not listed, gets the receive box name.
		int nameRes;
		switch (boxType) {
			case SEND_TYPE:
				nameRes = R.string.report_box_send;
				break;
			case REFERENCE_TYPE:
				nameRes = R.string.report_box_reference;
				break;
			case PUBLIC_TYPE:
				nameRes = R.string.report_box_public;
				break;
			case RECV_TYPE:
			default:
				nameRes = R.string.report_box_recv;
				break;
		}
		return new ReportBoxInfo(boxType, context.getString(nameRes));
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_report_box);

		// Must be set before initViews and buildTabs, which read it for the adapter and for the
		// selected tab; a null here would fail there.
		reportBoxInfo = createReportBoxInfo(getActivity(), ReportBoxType.RECV_TYPE);

		initViews();
		buildTabs();
		updateTitle();
		// Starts with showProgress true and an empty adapter, so the response counts as a first
		// load and opens the first report.
		requestList(true, false);
	}

	private void initViews() {
		listView = (CommonSwipeListView) findView(R.id.lv_report_list);
		adapter = new ReportListAdapter(getActivity(), R.layout.view_list_row_daily_report, new ArrayList<ReportListInfo>());
		adapter.setBoxInfo(reportBoxInfo);
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				requestList(false, false);
			}

			@Override
			public void onLoadMore() {
				// The reverse-order flag holds the last response's "more" answer.
				if (adapter.isReverseOrder()) {
					requestList(false, true);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportListInfo info = (ReportListInfo) parent.getItemAtPosition(position);
				if (info == null) {
					return;
				}
				// Only the receive box tracks read state, so other boxes leave the flag alone; the
				// change is local and shows after notifyDataSetChanged.
				if (ReportBoxType.RECV_TYPE == reportBoxInfo.getReportBoxType()) {
					info.setRead(true);
				}
				adapter.setSelectedInfo(info);
				adapter.notifyDataSetChanged();
				openDetail(info);
			}
		});

		listView.setOnClickSearch(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReportSearchFragment fragment = new ReportSearchFragment();
				Bundle bundle = new Bundle();
				// If serialising fails, the bundle has no box key, yet the search pane still
				// opens.
				try {
					bundle.putString(ReportSearchFragment.BOX_KEY, JsonUtils.toJson(reportBoxInfo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.setArguments(bundle);
				// The search tag given here is the one isSearchShown looks up, so both must stay
				// the same.
				switchChildContent(fragment, R.id.ll_search_layout, true, IntentActions.ACTION_DAILY_REPORT_SEARCH);
			}
		});

		findView(R.id.btn_write_daily).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWrite(ReportType.DAILY_TYPE);
			}
		});

		findView(R.id.btn_write_regular).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWrite(ReportType.REGULAR_TYPE);
			}
		});
	}

	/**
	 * One tab a box, then one tab a report kind.
	 */
	private void buildTabs() {
		LinearLayout boxLayout = (LinearLayout) findView(R.id.ll_report_box_tab);
		boxLayout.removeAllViews();
		// One params object with width 0 and weight 1 is shared, so every tab gets an equal share
		// of the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		for (ReportBoxType boxType : ReportBoxType.values()) {
			final ReportBoxInfo info = createReportBoxInfo(getActivity(), boxType);
			View view = View.inflate(getActivity(), R.layout.view_common_tab_btn, null);
			((TextView) view.findViewById(R.id.tv_tab_title)).setText(info.getReportBoxName());
			view.findViewById(R.id.tv_tab_iconcount).setVisibility(View.GONE);
			// The enum constant is stored as the tag; updateTabSelection compares tags with ==,
			// which works because each enum constant is a single instance.
			view.setTag(boxType);
			view.setSelected(boxType == reportBoxInfo.getReportBoxType());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectBox(info);
				}
			});
			boxLayout.addView(view, lp);
		}

		LinearLayout typeLayout = (LinearLayout) findView(R.id.ll_report_type_tab);
		typeLayout.removeAllViews();
		// types and names are parallel arrays read by the same index, so both must keep the same
		// length and order.
		ReportType[] types = {ReportType.TOTAL_TYPE, ReportType.DAILY_TYPE, ReportType.REGULAR_TYPE, ReportType.UNREAD_TYPE};
		int[] names = {R.string.report_type_total, R.string.report_tap_daily, R.string.report_tap_regular, R.string.report_list_unread};
		for (int i = 0; i < types.length; i++) {
			final ReportType type = types[i];
			View view = View.inflate(getActivity(), R.layout.view_common_tab_btn, null);
			((TextView) view.findViewById(R.id.tv_tab_title)).setText(names[i]);
			view.findViewById(R.id.tv_tab_iconcount).setVisibility(View.GONE);
			view.setTag(type);
			view.setSelected(type == reportType);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectType(type);
				}
			});
			typeLayout.addView(view, lp);
		}
	}

	private void updateTabSelection(int layoutId, Object selected) {
		LinearLayout layout = (LinearLayout) findView(layoutId);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setSelected(selected == child.getTag());
		}
	}

	/**
	 * Order matters: the adapter and tabs are updated first, then the search pane is closed and
	 * the old rows cleared. The new request therefore starts from an empty list, and its response
	 * opens the first report of the new box.
	 */
	private void selectBox(ReportBoxInfo info) {
		reportBoxInfo = info;
		adapter.setBoxInfo(reportBoxInfo);
		updateTabSelection(R.id.ll_report_box_tab, reportBoxInfo.getReportBoxType());
		updateTitle();
		exitSearch();
		adapter.clear();
		adapter.notifyDataSetChanged();
		requestList(true, false);
	}

	/**
	 * Follows the same steps as selectBox, but the box and title stay as they are.
	 */
	private void selectType(ReportType type) {
		reportType = type;
		updateTabSelection(R.id.ll_report_type_tab, reportType);
		exitSearch();
		adapter.clear();
		adapter.notifyDataSetChanged();
		requestList(true, false);
	}

	private void updateTitle() {
		if (getTitleView() != null) {
			getTitleView().setTitleText(reportBoxInfo.getReportBoxName());
		}
	}

	private boolean isSearchShown() {
		return getChildFragmentManager().findFragmentByTag(IntentActions.ACTION_DAILY_REPORT_SEARCH) != null;
	}

	private void exitSearch() {
		if (isSearchShown()) {
			// Pops one entry from the child back stack when the search fragment is found by its
			// tag.
			getChildFragmentManager().popBackStack();
		}
	}

	/**
	 * A fresh request starts from seq "0"; load-more continues after the last row shown.
	 */
	private void requestList(boolean showProgress, boolean loadMore) {
		String seq = ReportListRequest.DEFAULT_SEQ;
		// For example, with 20 rows shown, load-more sends the seq of the row at index 19. With no
		// rows, load-more falls back to DEFAULT_SEQ and acts as a fresh request.
		if (loadMore && adapter.getCount() > 0) {
			seq = adapter.getItem(adapter.getCount() - 1).getReportSeq();
		}
		ReportListRequest request = new ReportListRequest(nextSContext, seq, -1, -1,
				reportBoxInfo.getReportBoxType(), reportType, PAGE_SIZE, false);
		// Without the progress flag, the list's own refresh indicator is started instead, and
		// onRequestError stops it on failure.
		if (!showProgress) {
			listView.startRefresh();
		}
		sendRequest(showProgress, request);
	}

	private void openDetail(ReportListInfo info) {
		Bundle arg = new Bundle();
		// With a null info only the flags are sent, with no box or report id; onRequestSuccess
		// uses this when the list is empty.
		if (info != null) {
			arg.putString(ReportDetailFragment.EXTRA_DAILY_REPORT_BOX_ID, reportBoxInfo.getReportBoxType().getValue());
			arg.putString(ReportDetailFragment.EXTRA_DAILY_REPORT_ID, info.getReportSeq());
		}
		arg.putBoolean(ReportDetailFragment.EXTRA_DAILY_REPORT_IS_LOAD_COMMENT, false);
		arg.putString("data_from_activity", IntentActions.ACTION_DAILY_REPORT_BOX);
		sendMessage(IntentActions.ACTION_DAILY_REPORT_DETAIL, arg);
	}

	private void openWrite(ReportType type) {
		Intent intent = new Intent(getActivity(), ReportWriteActivity.class);
		intent.putExtra(ReportWriteActivity.EXTRA_REPORT_TYPE, type);
		intent.putExtra(ReportWriteActivity.EXTRA_WRITE_TYPE, ReportWriteActivity.WRITE_TYPE_NEW);
		startActivityForResult(intent, REQUEST_WRITE);
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Reloads only when the writer finished with RESULT_OK and set the reload extra; a cancel
		// or a missing extra leaves the list as it is.
		if (requestCode == REQUEST_WRITE && resultCode == Activity.RESULT_OK
				&& data != null && data.getBooleanExtra(ReportWriteActivity.EXTRA_IS_RELOAD, false)) {
			requestList(true, false);
		}
	}

	/**
	 * Called by the activity with the detail's result, and by the search fragment when it closes.
	 */
	@Override
	public void onInitData(Bundle args) {
		// onInitData can run before onCreate2 has built the adapter, and then there is nothing to
		// refresh.
		if (adapter == null) {
			return;
		}
		requestList(false, false);
	}

	@Override
	public void finishFragment() {
		// Back first closes an open search pane and keeps this fragment.
		if (isSearchShown()) {
			exitSearch();
			return;
		}
		super.finishFragment();
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Stopping the indicator here keeps a failed pull-to-refresh from spinning on.
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
		super.handleResponseWithFragment(request, response, this);
	}

	/**
	 * List results arrive here, as in the sibling fragments.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Only the list request is handled here; other responses are ignored.
		if ("P040".equals(request.getPid())) {
			ReportListRequest listRequest = (ReportListRequest) request;
			ReportListResponse listResponse = (ReportListResponse) response;
			List<ReportListInfo> result = listResponse.getReportList();

			// Taken before the clear below, so a refresh of a filled list does not count as a
			// first load.
			boolean firstLoad = adapter.isEmpty();
			// A request without a report seq is a fresh page, so its rows replace the list;
			// otherwise they are appended.
			if (!listRequest.hasReportSeq()) {
				adapter.clear();
			}
			// Set on every response, so a page that answers with no more rows turns off load-more.
			adapter.setReverseOrder(listResponse.hasMore());
			if (result != null && !result.isEmpty()) {
				adapter.addAll2(result);
			}
			adapter.notifyDataSetChanged();

			// A first load shows the first report (or the empty detail).
			if (firstLoad || adapter.isEmpty()) {
				// For example, a refresh that returns no rows empties the list and opens the empty
				// detail even though rows were shown before, while a refresh that returns rows
				// leaves the open detail alone.
				openDetail(adapter.isEmpty() ? null : adapter.getItem(0));
			}
		}
	}
}
