/*
 * Hosts the settings screens, with SettingMainFragment and SettingAccountFragment as start
 * fragments. After a session check, onCreate opens the manual screen when a manual URL exists and
 * the settings guide is marked as not seen, then builds the fragments. A new intent builds a fresh
 * pair again. onStart binds the MQTT service, and the MQTT callbacks only pass on to the base
 * activity.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;

public class SettingMainActivity extends SlidingContentActivity {

	private static final String TAG = "SettingMainActivity";
	/**
	 * Public and replaced on every initFragments call, so a reference kept elsewhere points to the
	 * old fragment after onNewIntent.
	 */
	public SettingMainFragment mainFragment;
	private SettingAccountFragment accountFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 세션체크.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		// The manual opens only when both a manual URL exists and the guide is marked as not seen;
		// the intent names this class under "extra_target".
		if (LinkUtils.hasManualUrl(sContext)) {
			if (PreferenceStore.getInstance(this).isSettingInfoNotSeen()) {
				Intent targetIntent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_MANUAL);
				targetIntent.putExtra("extra_target", SettingMainActivity.class.getSimpleName());
				startActivity(targetIntent);
			}
		}
		initFragments();
		// Tracking runs only after the session check passes and the fragments are set up.
		BizboxNextApplication.trackScreen(getString(R.string.analytics_setting));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent creates new fragment instances instead of reusing the existing ones.
		initFragments();
	}

	/**
	 * 메인/계정 프래그먼트를 새로 만들어 시작 화면으로 설정
	 */
	private void initFragments() {
		getIntent().getAction();
		mainFragment = new SettingMainFragment();
		accountFragment = new SettingAccountFragment();
		initStartFragment(mainFragment, accountFragment);
	}

	@Override
	public void onEvent(String strFragmentTag, Bundle data) {
		AppLog.log(TAG, "onMoveData() strFragmentTag:" + strFragmentTag);

		if (strFragmentTag.equals(IntentActions.FRAGMENT_TAG_SETTING_EVENT)) {
			SettingMainFragment f = (SettingMainFragment) findFragmentByTag(IntentActions.FRAGMENT_TAG_SETTING_MAIN);
		}
	}

	// ===============================================================================================
	// Life cycle method
	// ===============================================================================================

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.log(TAG, "onStart() /****************************** applyMqttPahoServiceBinding() ------------");
		// Called on every onStart, so the binding is requested again each time this screen becomes
		// visible.
		applyMqttPahoServiceBinding();
	}

	// ===============================================================================================
	// MQTT 연결을 위한 함수
	// ===============================================================================================

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		super.onMqttConnectionStatus(status);
	}

	@Override
	public void onMqttMessage(String cmTargetSubject, MQTTDataResponse mqttResponse) {
		super.onMqttMessage(cmTargetSubject, mqttResponse);
	}

	@Override
	public void onMqttPushMessage(PushMessageData pushData) {
		super.onMqttPushMessage(pushData);
	}

}
