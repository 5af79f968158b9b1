package com.ixriren.bizbox.next.tab.edms;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * EDMS - 상세 보기
 * 
 */
public class EdmsDetailActivity extends BaseContentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) { // 액티비티 초기화 중단
			return;
		}
		showDetailFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Every new intent replaces the content with a fresh detail fragment. setIntent makes
		// getIntent() return the new intent, so the new extras are read
		// here.
		showDetailFragment();
	}

	private void showDetailFragment() {
		EdmsDetailFragment edmsDetailFragment = new EdmsDetailFragment();
		edmsDetailFragment.setEditable(true);
		edmsDetailFragment.setArguments(getIntent().getExtras());
		onOpen(edmsDetailFragment, false);
	}
}
