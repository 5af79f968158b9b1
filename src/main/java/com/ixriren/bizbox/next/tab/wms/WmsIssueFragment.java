/*
 * Lists the issues of one project in a swipe list with pull-to-refresh and paging. loadIssues
 * builds a request for the project's sequence with a page size of 30: mode 0 starts from the top,
 * and mode 1 continues after the last loaded row. onRequestSuccess handles the reply (id P148). It
 * replaces or appends rows, keeps whether more pages exist in the adapter's reverse-order flag,
 * and shows the count. The project must be set with setProjectDetail before creation, because the
 * first load runs in onCreate2.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.adapter.IssueListAdapter;
import com.ixriren.bizbox.next.tab.wms.request.WmsIssueListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsIssueListResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsIssueListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;

import java.util.ArrayList;

public class WmsIssueFragment extends BaseFragment {
	private static final String TAG = "b";
	/**
	 * Rows per page, sent to the server as a string.
	 */
	private static final int PAGE_SIZE = 30;
	private CommonSwipeListView swipeListView;
	private IssueListAdapter adapter;
	private WmsProjectDetailData projectDetail;

	public WmsIssueFragment() {
		setFragmentTag(IntentActions.WMS_ISSUE);
	}

	public void setProjectDetail(WmsProjectDetailData projectDetail) {
		this.projectDetail = projectDetail;
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_wms_issue);

		setupListView();

		loadIssues(0);
	}

	/**
	 * Requires the parent to be a WmsProjectInfoFragment, since the cast fails under any other
	 * parent.
	 */
	@Override
	public void finishFragment() {
		((WmsProjectInfoFragment) getParentFragment()).finishFragment();
	}

	private void setupListView() {
		swipeListView = (CommonSwipeListView) findView(R.id.lv_issue);
		adapter = new IssueListAdapter(getContext(), R.layout.view_list_row_issue, new ArrayList<WmsIssueListData>());
		swipeListView.setListAdapter(adapter);

		// Refresh reloads from the first page; load more runs only when the last reply said more
		// issues exist, as kept in the adapter's reverse-order flag.
		swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				loadIssues(0);
			}

			@Override
			public void onLoadMore() {
				if (adapter.isReverseOrder()) {
					loadIssues(1);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WmsIssueListData item = (WmsIssueListData) parent.getItemAtPosition(position);
			}
		});

		// Shows a count of 0 until the first reply arrives.
		updateIssueCount(0);
	}

	private void updateIssueCount(int count) {
		TextView tvIssue = (TextView) findView(R.id.tv_issue);
		tvIssue.setText(String.format(getString(R.string.wms_issue_count_format), String.valueOf(count)));
	}

	private void loadIssues(int mode) {
		WmsIssueListRequest req = new WmsIssueListRequest(nextSContext, projectDetail.getPrjSeq(), String.valueOf(PAGE_SIZE));
		// Mode 0 goes through sendRequest and mode 1 through requestWithProgress; any other mode
		// sends nothing.
		switch (mode) {
		case 0:
			sendRequest(true, req);
			break;
		case 1:
			// An empty list has no last row to continue from, so load more is skipped.
			if (adapter == null || adapter.isEmpty()) {
				return;
			}
			// The last row's issue number and timestamp are sent as the cursor for the next page.
			WmsIssueListData data = adapter.getItem(adapter.getCount() - 1);
			req.setIssueRnum(data.getIssueRnum());
			req.setTimeStamp(data.getTimeStamp());
			requestWithProgress(req);
			break;
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		loadIssues(0);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if (request.getPid().equals("P148")) {
			WmsIssueListRequest req = (WmsIssueListRequest) request;
			WmsIssueListResponse res = (WmsIssueListResponse) response;
			// When the request reports canLoadMore false, the old rows are dropped first, so the
			// reply replaces the list; otherwise the page is appended after the rows already
			// shown.
			if (!req.canLoadMore()) {
				if (!adapter.isEmpty()) {
					adapter.clear();
				}
			}
			adapter.setReverseOrder(res.hasMoreIssues()); // 이슈가 더 있는지 정보 전달
			if (res.getIssueList() != null && !res.getIssueList().isEmpty()) {
				adapter.addAll(res.getIssueList());
			}

			// The count comes from the reply rather than from the adapter's size.
			updateIssueCount(res.getIssueCount());
		}

	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

}
