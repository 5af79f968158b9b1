/*
 * Lets the user pick one device contact group and returns it as JSON under the data extra. On
 * create it restores the caller's previous choice from the same extra, builds an empty list and
 * asks for contact permission. Groups load only after permission is granted, with a synthetic
 * total entry first. Tapping a row returns RESULT_OK with that group, and the cancel title button
 * returns RESULT_CANCELED. If the permission is revoked after being granted, onStart closes the
 * screen.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.contact.adapter.ContactGroupListAdapter;
import com.ixriren.bizbox.next.tab.contact.data.ContactGroupData;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsGroupSelectActivity extends BaseContentActivity {

	private ContactGroupListAdapter groupAdapter = null;
	/**
	 * Set only by the grant callback. onStart therefore runs the revocation check only after a
	 * grant, not while the first prompt is still unanswered.
	 */
	private boolean permissionGranted			= false;
	/**
	 * The caller's earlier choice. It is null when the extra is missing or fails to parse, and in
	 * that case the total entry stays checked.
	 */
	private ContactGroupData selectedGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( ((BizboxNextApplication)getApplicationContext()).checkSessionData(PhoneContactsGroupSelectActivity.this) == false ) {
			return;
		}
		setContentView(R.layout.activity_phone_contact_group_select);
		Intent intent = getIntent();
		if( intent.hasExtra("data") ) {
			try {
				// A parse failure is only logged, which leaves selectedGroup null.
				selectedGroup = JsonUtils.fromJson(intent.getStringExtra("data"), ContactGroupData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The adapter must exist before the permission callback runs, because loadContactGroups
		// adds items to it.
		initGroupList();

		PermissionListener listener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String > permission) {
				permissionGranted = true;
				loadContactGroups();
			}

			@Override
			public void onPermissionDenied(List<String> denyPermissions) {
				// Denial finishes without calling setResult, so the caller gets the activity's
				// default canceled result.
				finish();
			}
		};

		PermissionChecker.checkContactPermission(this, getString(R.string.permission_search_phone_contact), listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if( permissionGranted && !PermissionChecker.hasPermissions(this, Manifest.permission.READ_CONTACTS) ) {
			finish();
		}
	}

	private void initGroupList() {
		groupAdapter	= new ContactGroupListAdapter(this, R.layout.view_list_row_phone_contact_group_select, new ArrayList<ContactGroupData>());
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
			public void onItemClick(AdapterView<?> 	adapterView, View view, final int position, final long id) {
				ContactGroupData data = (ContactGroupData) adapterView.getItemAtPosition(position);

				Intent resultIntent = new Intent();
				try {
					// If serialization throws, the screen still returns RESULT_OK, but without a
					// data extra.
					resultIntent.putExtra("data", JsonUtils.toJson(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	private void loadContactGroups() {
		ContactGroupData totalGroup = new ContactGroupData();
		totalGroup.setCheckItem(true);
		// The total entry carries an empty id, so a caller receiving it sees "" as the group id.
		totalGroup.setContactGroupId("");
		totalGroup.setContactGroupName(getString(R.string.contact_group_select_total));
		groupAdapter.add(totalGroup);
		List<ContactGroupData> groupList = ContactUtils.getContactGroups(this);
		if (groupList != null && groupList.size() > 0) {
			for (int i = 0; i < groupList.size(); i++) {
				if (selectedGroup != null) {
					// Groups are matched by id. A match unchecks the total entry at index 0 and
					// checks that group. For example, with selected id 7 and device groups 3 and
					// 7, total ends unchecked and 7 ends checked.
					if (groupList.get(i).getContactGroupId().equals(selectedGroup.getContactGroupId())) {
						groupAdapter.getItem(0).setCheckItem(false);
						groupList.get(i).setCheckItem(true);
					}
				}
				// Every device group is appended after the total entry, whether it matched or not.
				groupAdapter.add(groupList.get(i));
			}
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * This screen sends no requests, so the request callbacks are left empty.
	 */
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		
	}
	
	@Override
	public void onTitleButtonClick(int id) {
		switch( id ) {
		// Title button 2 cancels the screen: it sets RESULT_CANCELED and finishes.
		case CommonTitleView.TYPE_CANCEL:		
			cancelSelection();
			break;
		}
	}

	public void cancelSelection() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
