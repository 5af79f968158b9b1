/*
 * Hosts a RemoteContactFragment in the content frame once the application's session check passes.
 * The fragment gets the launching intent's extras as its arguments and this activity as its
 * navigator. The public constants are the request codes and extra keys shared with that flow.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class RemoteContactsActivity extends BaseContentActivity {

	/**
	 * The two request codes must stay distinct so results from the type and group pickers can be
	 * told apart.
	 */
	public static final int REQUEST_CODE_SELECT_TYPE = 100;

	public static final int REQUEST_CODE_SELECT_GROUP = 101;

	/* 연락처 유형 */
	public static final String EXTRA_CONTACT_TYPE = "extra_contact_type";

	/* 연락처 그룹` */
	public static final String EXTRA_SELECTED_GROUP_INFO = "extra_selected_group_info";

	/* 선택된 연락처들 */
	public static final String EXTRA_SELECTED_CONTACT_LIST = "extra_selected_contact_list_data";

	public static final String SEARCH_RESULT_CONFIRM = "SEARCH_RESULT_COMFIRM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failed session check returns before the fragment is created.
		if( ((BizboxNextApplication)getApplicationContext()).checkSessionData(RemoteContactsActivity.this) == false ) {
			return;
		}
		RemoteContactFragment fragment = new RemoteContactFragment();
		fragment.setArguments(getIntent().getExtras());
		fragment.setNavigator(this);
		switchContent(fragment, R.id.content_frame, false, fragment.getFragmentTag());
	}
}
