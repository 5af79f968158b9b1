/*
 * Shows the fund screen once the application confirms the session. It hands the launching intent's
 * extras to a new FundWebFragment and opens that fragment through the sliding-content host. If the
 * session check fails, onCreate returns before any fragment is created.
 */
package com.ixriren.bizbox.next.tab.fund;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;

public class FundMainActivity extends SlidingContentActivity {
	
	private final String logTag = FundMainActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug(logTag, "onCreate()");
		
		//세션 오류 발생시.. 화면 진행을 중단.
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		if (!app.checkSessionData(this)) {
			return;
		}
		
		FundWebFragment fragment = new FundWebFragment();
		Bundle bundle = getIntent().getExtras();
		fragment.setArguments(bundle);
		// The second argument comes from isCurrentTagNotIn with the fund action tag, which is the
		// same tag FundWebFragment sets on itself.
		onOpen(fragment, isCurrentTagNotIn(new String[] {IntentActions.ACTION_FUND}));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.debug(logTag, "onNewIntent()");
	}
	
	
}
