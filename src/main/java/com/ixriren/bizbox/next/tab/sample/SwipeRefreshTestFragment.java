/*
 * Wires the layout's SwipeRefreshLayout so a pull calls refreshData. That only stops the spinner
 * two seconds later, because no data is loaded and the request callbacks are empty. The adapter
 * type and createItems are declared, but nothing in the shown code attaches a list to this screen.
 */
package com.ixriren.bizbox.next.tab.sample;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 빠른 테스트를 위한 초기화 진입 테스트용
 */
public class SwipeRefreshTestFragment extends BaseFragment {

	private SwipeRefreshLayout swipeRefresh;

	private MailListAdapter adapter;

	public SwipeRefreshTestFragment() {
		setFragmentTag("");
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_test_main);

		initSwipeRefresh();
	}

	private void initSwipeRefresh() {
		// The pull gesture stays enabled here, so each pull starts the spinner and triggers
		// refreshData.
		swipeRefresh = (SwipeRefreshLayout) findView(R.id.layout_swipe_refresh);

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}

	/**
	 * Takes mail box rows, but bindView sets nothing on the row view.
	 */
	class MailListAdapter extends BaseListAdapter<MailBoxData> {
		public MailListAdapter(Context context, int layoutResId, List<MailBoxData> mList) {
			super(context, layoutResId, mList);
		}

		@Override
		public void bindView(int position, MailBoxData item, View convertView, ViewGroup parent) {
		}
	}

	private ArrayList<MailBoxData> createItems() {
		return new ArrayList<>();
	}

	/**
	 * onRefresh is called on the UI thread, so the new Handler posts back to it.
	 * setRefreshing(false) then clears the spinner after a fixed 2000 ms.
	 */
	private void refreshData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}
}
