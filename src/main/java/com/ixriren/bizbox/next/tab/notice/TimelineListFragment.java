/*
 * Shows timeline entries in a swipe list, paged by TimelineListRequest using a page number and a
 * sync-time cursor. loadFirstPage resets both and asks for page 1. loadNextPage asks for page + 1
 * with the saved cursor, and only while the adapter's reverse-order flag is set. onRequestSuccess,
 * for pid P192, clears the adapter when the request carried no sync time, appends the items, and
 * records the page, the cursor and the next flag from the response.
 */
package com.ixriren.bizbox.next.tab.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.TimelineListRequest;
import com.ixriren.bizbox.next.tab.home.response.TimelineListResponse;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.home.view.TimelineListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class TimelineListFragment extends BaseFragment {

	private CommonSwipeListView listView;
	private TimelineListAdapter adapter;
	/**
	 * Sync time returned by the last response; null means the next request is a first page.
	 */
	private String nextCursor = null;
	/**
	 * Page of the last successful load; it is set from the request in onRequestSuccess, so a
	 * failed request leaves it unchanged.
	 */
	private int page = 1;

	public TimelineListFragment() {
		super();
		this.setFragmentTag(IntentActions.TIMELINE_LIST_FRAGMENT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_notice_timeline_list);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_timeline));
		this.setupListView();
		loadFirstPage();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setupListView() {
		adapter = new TimelineListAdapter(getActivity(), R.layout.view_list_row_home_timeline, new ArrayList<TimelineList>());
		listView = (CommonSwipeListView) findView(R.id.home_timeline_list);
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				loadFirstPage();
			}

			@Override
			public void onLoadMore() {
				// loadNextPage checks the same flag, and clearing it afterwards stops further
				// scroll events from sending the request again until the response sets it.
				if (adapter.isReverseOrder()) {
					loadNextPage();
					adapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TimelineList item = (TimelineList) parent.getItemAtPosition(position);
				adapter.onItemClick(item);
			}
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		loadFirstPage();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter is emptied when the view goes away.
		if(adapter != null) {
			adapter.clear();
		}
	}

	/**
	 * A progress dialog is shown only when the pull-refresh indicator is not already running.
	 */
	public void loadFirstPage() {
		page = 1;
		nextCursor = null;


		TimelineListRequest request = new TimelineListRequest(this.nextSContext, page);
		// An empty sync time is what makes the success handler reset the adapter instead of
		// appending.
		request.setSyncTime(null);

		sendRequest(listView.isRefreshing() ? false : true, request);
	}

	public void loadNextPage() {
		if (!adapter.isReverseOrder()) {
			return;
		}
		TimelineListRequest request = new TimelineListRequest(this.nextSContext, page + 1);
		request.setSyncTime(nextCursor);

		if (!listView.isRefreshing()) {
			// Load-more shows progress through the list's refresh indicator, which
			// onRequestSuccess or onRequestError stops.
			listView.startRefresh();
		}
		sendRequest(false, request);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.handleResponseWithFragment(request, response, this);
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {


		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
		// Results arrive through this callback and are matched by pid.
		if ("P192".equals(request.getPid())) {
			TimelineListRequest req = (TimelineListRequest) request;
			TimelineListResponse res = (TimelineListResponse) response;

			List<TimelineList> items = res.getTimelineList();

			for (TimelineList item : items) {
				item.getBasePushData();
			}

			if (adapter != null) {
				// For example, a refresh sends a null sync time, so the old rows are dropped and
				// the page-1 items fill the list from position 0; a next-page request carries the
				// cursor and appends.
				if (StringUtils.isEmpty(req.getSyncTime())) {
					adapter.reset(false);
				}
			}

			page = req.getPageNum();
			nextCursor = res.getSyncTime();
			// The response's more flag is kept on the adapter and gates the next onLoadMore.
			adapter.setReverseOrder(res.isMoreYn());
			// Items go after the existing rows.
			adapter.insertAll(adapter.getCount(), items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}
}
