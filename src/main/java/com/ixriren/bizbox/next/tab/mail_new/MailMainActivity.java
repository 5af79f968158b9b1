/*
 * Two-pane mail screen with a MailListFragment on the left and a MailDetailFragment as content,
 * set up from the intent action. onCreate checks the session, clears the mail notification and
 * builds both fragments. onNewIntent builds them again. onEvent sends each event to the fragment
 * found under the matching tag. onClose flips the expanded flag, swaps the detail fragment's
 * second right button image and toggles the list frame.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.PushMessageData;

public class MailMainActivity extends SlidingContentActivity {
	public static final String EXTRA_IS_REDIRECT_REPLAY = "extra_is_redirect_replay"; // 교차 답장 모드 표시
	/**
	 * Starts false and flips on every onClose, next to toggleListFrame. It chooses which button
	 * image the detail fragment shows.
	 */
	public boolean expanded = false;


	private static final String TAG = MailMainActivity.class.getSimpleName();


	/*
	 * Activity Life Cycle Methods
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication application = (BizboxNextApplication) this.getApplicationContext();
		// On a failed session check the notification is kept and no fragments are created.
		if(!application.checkSessionData(this)){
			return;
		}
		
		// Clears any pending mail notification because the mail screen is now open.
		cancelNotification(BizboxGCMReceiver.GCM_NOTI_MAIL);

		initFragments();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() still returns the original intent here because setIntent is not called, so
		// initFragments rebuilds from the old action.
		initFragments();
	}

	private void initFragments() {
		Intent i = getIntent();
		String action = i.getAction();
		// New fragments are made on every call, so a new intent replaces the ones already shown.
		final BaseFragment left = new MailListFragment();
		final BaseFragment content = new MailDetailFragment();
		// MAIL_LIST and MAIL_MAIN are handled the same way: every extra is logged and the whole
		// bundle goes to the list fragment.
		if(IntentActions.MAIL_LIST.equals(action)) {
			AppLog.logDebug(TAG,"########### MailMainFragment ################");
			Bundle b = i.getExtras();
			if (b != null) {
				 for (String key: b.keySet())
			     {
					 AppLog.logDebug(TAG,key + " : " + i.getExtras().get(key)); 
			     }
				 left.setExtras(b);
			}
			AppLog.logDebug(TAG,"######################################");
		}
		else if(IntentActions.MAIL_MAIN.equals(action)) {
			AppLog.logDebug(TAG,"########### MailMainFragment ################");
			Bundle b = i.getExtras();
			if (b != null) {
				 for (String key: b.keySet())
			     {
					 AppLog.logDebug(TAG,key + " : " + i.getExtras().get(key)); 
			     }
				 left.setExtras(b);
			}
			AppLog.logDebug(TAG,"######################################");
		}
		else if(IntentActions.MAIL_DETAIL.equals(action)) {
			((MailDetailFragment)content).setPreviewMode(true);
			// Extras reach the detail fragment only when both "data" and "data2" are present.
			// Otherwise it starts without extras.
			if (i.hasExtra("data") && i.hasExtra("data2")) {
				content.setExtras(i.getExtras());
			}
		}
		else{
			// Any other action, including a null one, finishes the activity. initStartFragment
			// below still runs afterwards.
			finish();
		}
		initStartFragment(left, content);
	}

	@Override
	public AlarmAction getPushNotificationAction(PushMessageData msg) {
		return super.getPushNotificationAction(msg);
	}


	@Override
	public void onRefresh() {
		// Result code 100 is set before the refresh, so a caller that started this activity for a
		// result receives 100 when it closes.
		setResult(100);
		super.onRefresh();
	}

	@Override
	public void onEvent(String action, Bundle data) {
		// Fragments are looked up by a tag equal to the action. A missing fragment quietly ignores
		// the event.
		if(action.equals(IntentActions.MAIL_DETAIL)) {
			MailDetailFragment f = (MailDetailFragment)findFragmentByTag(action);
			if (f != null) {
				f.onInitData(data);
			}
		}
		else if(action.equals(IntentActions.MAIL_LIST)) {
			MailListFragment f = (MailListFragment)findFragmentByTag(action);
			if (f != null) {
				f.onInitData(data);
			}
		} else if (action.equals(IntentActions.MAIL_SEARCH)) {
			// MAIL_SEARCH has no fragment of its own here. It goes to the list fragment, which
			// forwards it to its search fragment.
			MailListFragment f = (MailListFragment)findFragmentByTag(IntentActions.MAIL_LIST);
			if (f != null) {
				f.deliverToSearchFragment(data);
			}
		}
	}

	@Override
	public void onClose() {
		MailDetailFragment d = (MailDetailFragment)findFragmentByTag(IntentActions.MAIL_DETAIL);
		if (d != null) {
			// The image is picked from the old flag value: true shows the expand image and sets
			// the flag false, false shows the small image and sets it true.
			if(expanded){
				d.changeRightSecondButtonImage(R.drawable.nav_btn_expand_selector);
				expanded = false;
			}
			else{
				d.changeRightSecondButtonImage(R.drawable.nav_btn_small_selector);
				expanded = true;
			}

		}
		toggleListFrame();
	}

}
