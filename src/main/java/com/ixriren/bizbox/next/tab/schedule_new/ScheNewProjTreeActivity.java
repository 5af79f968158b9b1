/*
 * Opens the project tree fragment as this activity's content after the session check, giving it
 * every extra of the launching intent unchanged.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;

/**
 * 프로젝트 트리형 View 관리 Activity 
 *
 */
public class ScheNewProjTreeActivity extends SlidingContentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		boolean connected = app.checkSessionData(this);
		if (!connected) {
			return;
		}
		
		BaseFragment fragment = new ScheNewProjectTreeFragment();
		fragment.setArguments(getIntent().getExtras());
		onOpen(fragment, false);

	}
}
