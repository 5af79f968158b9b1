/*
 * Hosts the daily report screens: a box fragment and a detail fragment that are chosen and filled
 * from the launching intent, with events routed to them by tag. initFragments runs on creation and
 * on each new intent, and it closes the screen for any action other than box or detail. onClose
 * swaps the detail fragment's button image and toggles the list frame, tracking that state in
 * isSmallMode.
 */
package com.ixriren.bizbox.next.tab.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

public class ReportMainActivity extends SlidingContentActivity {

	public static final int REQUEST_REPORT_LIST = 100; 
	public static final int REQUEST_REPORT_DETAIL = 101;
	public static final int REQUEST_REPORT_COMMENT = 102;
	
	/**
	 * Each onClose call flips this value, so starting from false it is true after an odd number of
	 * calls.
	 */
	public boolean isSmallMode = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the session check fails, the method returns before notifications are cleared or
		// fragments are built.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		
		cancelNotification(BizboxGCMReceiver.GCM_NOTI_REPORT);
		initFragments();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reruns the fragment setup, which reads its action and extras from getIntent().
		initFragments();
	}

	private void initFragments() {
		String action = getIntent().getAction();
		// Both fragments are always created, but only the one matching the action receives
		// arguments.
		ReportBoxFragment rbFragment = new ReportBoxFragment();
		BaseFragment rdFragment = new ReportDetailFragment();
		Bundle args = new Bundle();
		 
		if (IntentActions.ACTION_DAILY_REPORT_BOX.equals(action)) {
			if (getIntent().hasExtra("redirect_data")) {
				// For the box action, the redirect data is attached to the box fragment's
				// arguments.
				args.putString("redirect_data", getIntent().getStringExtra("redirect_data"));
				rbFragment.setArguments(args);
			}
		} else if (IntentActions.ACTION_DAILY_REPORT_DETAIL.equals(action)) {
			// Only extras present in the intent are copied. For example, an intent with just a box
			// id gives arguments that hold that key alone, and a missing is-load-comment extra is
			// left out rather than set to false.
			if (getIntent().hasExtra("extra_daily_report_box_id")) {
				args.putString("extra_daily_report_box_id", getIntent().getStringExtra("extra_daily_report_box_id"));
			}
			if (getIntent().hasExtra("extra_daily_report_id")) {
				args.putString("extra_daily_report_id", getIntent().getStringExtra("extra_daily_report_id"));
			}
			if (getIntent().hasExtra("extra_daily_report_is_load_comment")) {
				args.putBoolean("extra_daily_report_is_load_comment", getIntent().getBooleanExtra("extra_daily_report_is_load_comment", false));
			}
			rdFragment.setArguments(args);
		} else {
			finish();
			return;
		}
		
		initStartFragment(rbFragment, rdFragment);
		
	}

	@Override
	public void onEvent(String event, Bundle data) {
		// The event string is also the tag used to look up the fragment.
		if (event.equals(IntentActions.ACTION_DAILY_REPORT_DETAIL)) {
			ReportDetailFragment gwFragment = (ReportDetailFragment) findFragmentByTag(event);
			gwFragment.onInitData(data);
		}  else if (event.equals(IntentActions.ACTION_DAILY_REPORT_BOX)) {
			ReportBoxFragment fragment = (ReportBoxFragment) findFragmentByTag(event);
			fragment.onInitData(data); 
		}  else if (event.equals(IntentActions.ACTION_DAILY_REPORT_SEARCH)) {
			ReportBoxFragment rbFragment = (ReportBoxFragment) findFragmentByTag(IntentActions.ACTION_DAILY_REPORT_BOX); 
			// The search fragment lives in the box fragment's child manager, not in this
			// activity's.
			ReportSearchFragment fragment = (ReportSearchFragment) rbFragment.getChildFragmentManager().findFragmentByTag(IntentActions.ACTION_DAILY_REPORT_SEARCH);
			fragment.onInitData(data); 
		}
	}
	
	@Override
	public void onClose() {
		ReportDetailFragment fragment = (ReportDetailFragment) findFragmentByTag(IntentActions.ACTION_DAILY_REPORT_DETAIL);
		if(fragment != null) {
			// Example: with isSmallMode false, the first close shows the small image and sets it
			// to true; the next close shows the expand image and sets it back to false.
			if (isSmallMode) {
				fragment.setRightSecondButtonImage(R.drawable.nav_btn_expand_selector);
				isSmallMode = false;
			} else {
				fragment.setRightSecondButtonImage(R.drawable.nav_btn_small_selector);
				isSmallMode = true;
			}
		}
		// Runs even when no detail fragment is attached.
		toggleListFrame();
	}
	
	/**
	 * 데일리리포트 기능 사용여부 (컴포넌트 사용여부, 프로토콜 사용여부)
	 */
	public static boolean isReportEnabled(Activity activity) {
		NextSContext sContext = ((BizboxNextApplication) activity.getApplicationContext()).getNextSContext();
		// Returns true only when the attend-time flag is set and isProtocolUrl accepts "P425".
		return sContext.isUseReportAttendTime() && sContext.isProtocolUrl("P425");
	}
	
}
