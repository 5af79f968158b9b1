/*
 * Hosts one MailDetailFragment in preview mode once the session check passes, hands it this
 * activity's intent extras and makes this activity its navigator.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * 메인 COntent Fragment 화면용 Activity
 */
public class MailDetailActivity extends BaseContentActivity {
	protected static final String TAG = "MailDetailActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BizboxNextApplication application = (BizboxNextApplication) this.getApplicationContext();

		if(!application.checkSessionData(this)){
			return;
		}
		MailDetailFragment f = new MailDetailFragment();
		f.setPreviewMode(true);
		// The fragment gets the same extras this activity was started with, so the caller's keys
		// pass straight through.
		f.setExtras(getIntent().getExtras());
		f.setNavigator(this);
		switchContent(f, R.id.content_frame, false, f.getFragmentTag());
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

}
