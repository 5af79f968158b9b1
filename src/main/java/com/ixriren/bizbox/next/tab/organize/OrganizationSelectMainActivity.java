/*
 * Opens the inherited selectFragment through onOpen with false after OrgSelectActivity's own
 * setup. It stops first if the session check fails, and it forwards events unchanged to the
 * superclass.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;

/**
 * OrganizationSelectMainActivity
 *
 *
 */
public class OrganizationSelectMainActivity extends OrgSelectActivity {
	
	private static final String TAG = OrganizationSelectMainActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		// 세션 만료 여부 검사
		if(!app.checkSessionData(this)) return;
		onOpen(selectFragment, false);
	}

	@Override
	public void onEvent(String action, Bundle b) {
		super.onEvent(action, b);
	}
	
}
