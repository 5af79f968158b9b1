/*
 * Opens a PasswordChangeFragment as the activity's content after a session check, forwarding the
 * launching intent's extras as the fragment's arguments when they are present and not empty.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * 비밀번호 설정 Activity
 */
public class SettingPasswordActivity extends BaseContentActivity {

	/**
	 * Extra key for callers; like any other extra, it reaches PasswordChangeFragment through the
	 * forwarded bundle.
	 */
	public static final String EXTRA_HAS_PASSWORD_POLICY = "extra_has_password_policy";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 세션체크.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		Bundle bundle = null;
		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getExtras();
		}

		PasswordChangeFragment f = new PasswordChangeFragment();
		if (bundle != null && !bundle.isEmpty()) {
			f.setArguments(bundle);
		}
		onOpen(f, false);
	}
}
