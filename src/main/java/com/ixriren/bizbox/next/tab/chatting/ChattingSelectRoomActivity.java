/*
 * Opens the chat room list fragment inside this activity after the session check. The fragment
 * gets a bundle that buildBundle makes from the launching intent.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;

public class ChattingSelectRoomActivity extends ChatExtrasBundler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * IMSI APP 인증 데이터 체크
		 */
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
		showSelectRoomFragment(getIntent());
	}
	
	/**
	 * Left empty and without a super call, so a new intent sent to a running instance does not
	 * change the fragment shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		
	}
	
	private void showSelectRoomFragment(Intent intent) {
		ChattingMainFragment fragment = new ChattingMainFragment();
		Bundle data = buildBundle(intent);
		fragment.setArguments(data);
		onOpen(fragment, false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
