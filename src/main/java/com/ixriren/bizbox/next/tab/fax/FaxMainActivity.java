/*
 * Hosts the fax screens as fragments and routes events to them by tag. onCreate checks the
 * session, clears the fax push notification and calls initFragment. initFragment starts
 * FaxNoListFragment and FaxViewFragment through initStartFragment. onEvent looks up the fragment
 * added under a given tag and calls its loading method with the event's bundle.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

public class FaxMainActivity extends SlidingContentActivity {
	
	private final static String TAG = FaxMainActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BizboxNextApplication tApplicationData = (BizboxNextApplication) getApplicationContext();
		if (!tApplicationData.checkSessionData(this)) {
			return;
		}
		
		// The push receiver's fax notification id is cancelled, so opening this screen clears that
		// notification.
		int strTabname = BizboxGCMReceiver.GCM_NOTI_FAX;
		cancelNotification(strTabname);
		
		initFragment();
	}
	
	@Override
	public void onRefresh() {
		AppLog.log(TAG, "onFinishFragment()------------------- ");
		super.onRefresh();
	}
	
	/**
	 * 프라그먼트 초기설정
	 */
	private void initFragment() {
		Intent intent = getIntent();
		String strAction = getIntent().getAction();
		AppLog.log(TAG, "initCreatFragment() action:" + strAction);
		BaseFragment noListFragment =  new FaxNoListFragment();
		FaxViewFragment faxViewFragment = new FaxViewFragment();
		
		// Only IntentActions.ak marks the list fragment with "extra_from_main_activity" set to
		// true. Any other action calls finish(), but the method does not return, so
		// initStartFragment still runs.
		if (IntentActions.ak.equals(strAction)) {
			Bundle noticeExtra = new Bundle();
			noticeExtra.putBoolean("extra_from_main_activity", true);
			noListFragment.setArguments(noticeExtra);
		} else {
			finish();
		}
		initStartFragment(noListFragment, faxViewFragment);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.log(TAG, "onActivityResult:" + requestCode);
	}
	
	/**
	 * Lets callers add a fragment to the list frame under a tag, which onEvent can later find.
	 */
	public void addFragment(BaseFragment fragment, String tag) {
		addToListFrame(fragment, false, tag);
	}
	
	@Override
	public void onEvent(String strFragmentTag, Bundle extra) {
		AppLog.debug(TAG, "onMoveData() strFragmentTag:" + strFragmentTag);
		// A fragment with the tag must already be added, since the lookup result is cast and
		// called directly. IntentActions.am goes to FaxViewFragment.loadFaxData and al goes to
		// FaxBoxFragment.onInitData. fa is accepted and does nothing.
		if (strFragmentTag.equals(IntentActions.am)) {
			FaxViewFragment noListFragment =  (FaxViewFragment) findFragmentByTag(strFragmentTag);
			noListFragment.loadFaxData(extra);
		}
		else if(strFragmentTag.equals(IntentActions.al)){
			FaxBoxFragment faxBoxFragment = (FaxBoxFragment) findFragmentByTag(strFragmentTag);
			faxBoxFragment.onInitData(extra);
		}
		else if(strFragmentTag.equals(IntentActions.fa)){
		}
	}
	
}
