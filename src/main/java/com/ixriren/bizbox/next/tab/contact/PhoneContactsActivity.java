/*
 * Hosts a PhoneContactFragment in the content frame once the application's session check passes.
 * The fragment receives the launching intent's extras as its arguments and this activity as its
 * navigator.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class PhoneContactsActivity extends BaseContentActivity {

	/**
	 * Public request codes used to match activity results; the two values must stay distinct.
	 */
	public static final int REQUEST_CODE_GROUP = 100;
	public static final int REQUEST_CODE_SEARCH = 101;

	/* 연락처 유형 */
	public static final String EXTRA_CONTACT_TYPE = "extra_contact_type";

	public static final String SEARCH_RESULT_CONFIRM = "SEARCH_RESULT_COMFIRM";

	/* 연락처 그룹` */
	public static final String EXTRA_SELECTED_GROUP_INFO = "extra_selected_group_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the session check fails, onCreate returns before any fragment is created, so nothing
		// is shown.
		if( ((BizboxNextApplication)getApplicationContext()).checkSessionData(PhoneContactsActivity.this) == false ) {
			return;
		}
		PhoneContactFragment fragment = new PhoneContactFragment();
		fragment.setArguments(getIntent().getExtras());
		fragment.setNavigator(this);
		switchContent(fragment, R.id.content_frame, false, fragment.getFragmentTag());
	}

}
