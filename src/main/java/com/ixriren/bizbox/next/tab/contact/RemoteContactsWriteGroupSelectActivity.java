/*
 * Lets the user pick one address-book group from a server-fetched list and returns it as JSON
 * under "data" with RESULT_OK, or returns RESULT_CANCELED from the cancel title button. The caller
 * may pass the current group as JSON under "data", used only to mark the matching row. It may also
 * pass a type code under EXTRA_REQUEST_TYPE_CODE that selects which groups the request asks for.
 * The request is sent after the list is set up, and its P286 response fills the adapter.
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
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupTpType;
import com.ixriren.bizbox.next.tab.contact.request.AddrGroupListRequest;
import com.ixriren.bizbox.next.tab.contact.response.AddrGroupsResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class RemoteContactsWriteGroupSelectActivity extends BaseContentActivity {

	public static final String EXTRA_REQUEST_TYPE_CODE = "extra_request_type_code";

	private GroupListAdapter groupAdapter = null;
	/**
	 * Parsed from the incoming "data" extra; stays null when the extra is absent or unparsable, so
	 * no row is marked.
	 */
	private AddrGroupListData selectedGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 로그인 세션 정보 확인
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_remote_contact_write_group_select);

		// 선택 그룹
		Intent intent = getIntent();
		if (intent.hasExtra("data")) {
			String strGroup = intent.getStringExtra("data");
			try {
				selectedGroup = JsonUtils.fromJson(strGroup, AddrGroupListData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 개인/그룹/공유에 따른 그룹 정보 요청
		AddrGroupTpType type = null;
		if (intent.hasExtra(EXTRA_REQUEST_TYPE_CODE)) {
			String strType = intent.getStringExtra(EXTRA_REQUEST_TYPE_CODE);
			// Without the extra the type stays null and is still passed to the request.
			type = AddrGroupTpType.stringToAddGroupTpCode(strType);
		}

		// UI 설정
		initGroupList();

		// The adapter must exist before the request is sent, because the success callback fills
		// it.
		AddrGroupListRequest request = new AddrGroupListRequest(sContext, type);
		sendUniqueRequest(request);
	}

	private void initGroupList() {

		// 그룹 목록
		groupAdapter = new GroupListAdapter(this, R.layout.view_list_row_remote_contact_group_select, new ArrayList<AddrGroupListData>());
		CommonSwipeListView lvGroupList = (CommonSwipeListView) findViewById(R.id.lv_group_select);
		lvGroupList.setListAdapter(groupAdapter);
		lvGroupList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				AddrGroupListData item = (AddrGroupListData) parent.getItemAtPosition(position);

				Intent outIntent = new Intent();
				try {
					// If serialization fails the result is still OK but carries no "data" extra.
					outIntent.putExtra("data", JsonUtils.toJson(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(Activity.RESULT_OK, outIntent);
				finish();
			}
		});
	}

	@Override
	public void onTitleButtonClick(int id) {
		switch (id) {
		case CommonTitleView.TYPE_CANCEL:
			cancelSelection();
			break;
		default:
			break;
		}
	}

	// 선택 없이 화면 종료
	public void cancelSelection() {
		setResult(Activity.RESULT_CANCELED);
		finish();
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
		// Runs on every success before the PID check, as on the error path.
		reset(true);
		// Only the P286 group-list response is handled; other responses are ignored.
		if ("P286".equals(request.getPid())) {
			AddrGroupsResponse res = (AddrGroupsResponse) response;
			List<AddrGroupListData> list = res.getAddrGroups();

			// Replaces any rows from an earlier response.
			groupAdapter.clear();

			// A null list is treated as empty.
			int count = list != null? list.size() : 0;
			for (int i = 0; i < count; i++) {

				// A row is marked when its getAddrGroupSeq() equals the incoming group's; equals
				// is called on the incoming group's seq, so that value must be non-null.
				if (selectedGroup != null && selectedGroup.getAddrGroupSeq().equals(list.get(i).getAddrGroupSeq())) {
					list.get(i).setCheckItem(true);
				}
				groupAdapter.add(list.get(i));
			}

			groupAdapter.notifyDataSetChanged();

		}

	}

}
