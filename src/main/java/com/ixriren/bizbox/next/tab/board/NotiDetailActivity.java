/*
 * Hosts the post detail screen by passing this activity's intent extras to a NotiDetailFragment in
 * move mode, after a session check. A new intent rebuilds the fragment.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class NotiDetailActivity extends BaseContentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		showDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showDetail();
	}

	private void showDetail() {
		// 상세 fragement 셋팅
		NotiDetailFragment notiDetailFragment = new NotiDetailFragment();
		notiDetailFragment.setMoveMode(true);
		// All intent extras become the fragment's arguments unchanged.
		notiDetailFragment.setArguments(getIntent().getExtras());
		onOpen(notiDetailFragment, false);
	}

}
