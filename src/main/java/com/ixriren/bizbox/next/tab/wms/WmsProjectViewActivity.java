package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

/**
 * 프로젝트 정보를 보여주는 WMS 프로젝트 화면
 */
public class WmsProjectViewActivity extends BaseContentActivity {

	@Override
	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
		// Clears the project push notification, as this screen shows it now.
		cancelNotification(BizboxGCMReceiver.GCM_NOTI_PROJECT);
		showProjectView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showProjectView();
	}
	
	/**
	 * 프로젝트 상세 프래그먼트 생성 후 Activity에 삽입
	 */
	private void showProjectView() {
		WmsProjectViewFragment fragment = new WmsProjectViewFragment();
		fragment.setEmbedded(true);
		fragment.setExtras(getIntent().getExtras());
		onOpen(fragment, false);
	}
}
