/*
 * Lets the user pick one server-side address group and returns it as JSON, along with the whole
 * displayed list. On create it restores the caller's current group, sets up an empty list and
 * sends an AddrGroupListRequest. A P286 success fills the list through showGroups. Tapping a row
 * returns RESULT_OK, and the cancel title button returns RESULT_CANCELED.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.contact.adapter.GroupListAdapter;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.ixriren.bizbox.next.tab.contact.request.AddrGroupListRequest;
import com.ixriren.bizbox.next.tab.contact.response.AddrGroupsResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class RemoteContactsGroupSelectActivity extends BaseContentActivity {

	public static final String EXTRA_GROUP_LIST = "extra_group_list";

	/**
	 * Serves as both the input key for the caller's current group and the output key for the
	 * chosen one.
	 */
	public static final String EXTRA_SELECTED_GROUP = "extra_selected_group";

	/**
	 * The seq that marks the total entry. showGroups inserts such an entry when the server list
	 * has none.
	 */
	public static final String DEFAULT_GROUP_SEQ = "0";

	private GroupListAdapter groupAdapter = null;
	/**
	 * showGroups replaces this with the matching server object, so the checked flag lands on the
	 * instance the adapter displays.
	 */
	private AddrGroupListData selectedGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( ((BizboxNextApplication)getApplicationContext()).checkSessionData(RemoteContactsGroupSelectActivity.this) == false ) {
			return;
		}
		setContentView(R.layout.activity_remote_contact_group_select);

		Intent intent = getIntent();

		if( intent.hasExtra(EXTRA_SELECTED_GROUP) ) {
			try {
				// A parse failure leaves this null, so the first listed group gets checked later.
				selectedGroup = JsonUtils.fromJson(intent.getStringExtra(EXTRA_SELECTED_GROUP), AddrGroupListData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		initGroupList();

		// The list stays empty until the response arrives.
		sendUniqueRequest(new AddrGroupListRequest(sContext));
	}

	private void initGroupList() {
		groupAdapter	= new GroupListAdapter(this, R.layout.view_list_row_remote_contact_group_select, new ArrayList<AddrGroupListData>());
		CommonSwipeListView commonSwiipListView = (CommonSwipeListView) findViewById(R.id.lv_group_select);
		commonSwiipListView.setListAdapter(groupAdapter);
		commonSwiipListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, final long id) {
				AddrGroupListData data = (AddrGroupListData) adapterView.getItemAtPosition(position);

				Intent resultIntent = new Intent();
				try {
					resultIntent.putExtra(EXTRA_SELECTED_GROUP, JsonUtils.toJson(data));
					// If serializing the list throws, RESULT_OK is still returned with only the
					// selected group, provided that part succeeded.
					resultIntent.putExtra(EXTRA_GROUP_LIST, JsonUtils.toJson(groupAdapter.getItems()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	@Override
	public void onTitleButtonClick(int id) {
		switch( id ) {
		case CommonTitleView.TYPE_CANCEL:		
			cancelSelection();
			break;
		}
	}

	public void cancelSelection() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	// Adds the "total" group when the list has none and checks the selected group (or the first one)
	private void showGroups(List<AddrGroupListData> groups) {
		if (groupAdapter == null) {
			return;
		}
		List<AddrGroupListData> items = new ArrayList<AddrGroupListData>();
		boolean hasDefaultSeq = false;
		boolean hasSelectedSeq = false;
		if ((groups != null) && !(groups.isEmpty())) {
			// Matching is by seq rather than by object, because the incoming group is a
			// deserialized copy.
			String selectedSeq = (selectedGroup == null) ? null : selectedGroup.getAddrGroupSeq();
			for (AddrGroupListData data : groups) {
				if (data == null) {
					continue;
				}
				if (DEFAULT_GROUP_SEQ.equals(data.getAddrGroupSeq())) {
					hasDefaultSeq = true;
				}
				// For example, with selected seq 5 and server groups 0 and 5, the default is
				// found, group 5 is checked and no total entry is added.
				if ((selectedSeq != null) && selectedSeq.equals(data.getAddrGroupSeq())) {
					selectedGroup = data;
					selectedGroup.setCheckItem(true);
					hasSelectedSeq = true;
				}

				items.add(data);
			}
		}
		if (!hasDefaultSeq) {
			AddrGroupListData defaultData = new AddrGroupListData();
			defaultData.setAddrGroupNm(getString(R.string.contact_group_select_total));
			defaultData.setAddrGroupSeq(DEFAULT_GROUP_SEQ);
			// Inserted at index 0. For example, server groups 3 and 5 with nothing selected become
			// total, 3, 5, and total is checked.
			items.add(0, defaultData);
		}
		if (!hasSelectedSeq) {
			// items is never empty at this point. If the server supplied seq 0 but not first,
			// whichever group it listed first gets checked.
			selectedGroup = items.get(0);
			selectedGroup.setCheckItem(true);
		}
		// Clearing before addAll replaces the contents instead of appending to them.
		groupAdapter.clear();
		groupAdapter.addAll(items);
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		showProgressView();
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
		reset(true);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(true);
		// Only P286 is handled, and the cast assumes that pid always yields an AddrGroupsResponse.
		if ("P286".equals(request.getPid())) {
			AddrGroupsResponse addrGroupListResponse = (AddrGroupsResponse) response;
			showGroups(addrGroupListResponse.getAddrGroups());
		}
	}
}
