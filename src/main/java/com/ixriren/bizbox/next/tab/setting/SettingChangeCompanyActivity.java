/*
 * Hosts a CompanyChangeFragment as the activity's content and forwards the launching intent's
 * non-empty extras as its arguments; if the session check fails, onCreate stops and no fragment is
 * opened.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * 회사 변경 Activity
 * */
public class SettingChangeCompanyActivity extends BaseContentActivity {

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
		CompanyChangeFragment f = new CompanyChangeFragment();
		if (bundle != null && !bundle.isEmpty()) {
			f.setArguments(bundle);
		}
		onOpen(f, false);
	}

}
