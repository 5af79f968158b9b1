/*
 * Hosts the schedule search fragment, passing it the launching intent's extras. On refresh it
 * reports the custom result code 100.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ScheNewSearchActivity extends BaseContentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		boolean connected = app.checkSessionData(this);
		if (!connected) {
			return;
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			ScheduleSearchFragment fragment = new ScheduleSearchFragment();
			fragment.setArguments(intent.getExtras());
			onOpen(fragment, false);
		}
	}
	
	@Override
	public void onRefresh() {
		setResult(100);
		super.onRefresh();
	}
}
