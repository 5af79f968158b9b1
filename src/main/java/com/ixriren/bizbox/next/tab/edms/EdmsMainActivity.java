/*
 * Picks the screen's starting fragments from the intent action. The doc-list action opens a
 * document list for the DOC box, the detail action only fills the detail fragment with the
 * intent's "data", and any other action opens the box list, carrying over all extras when
 * "redirect_data" is present. onNewIntent runs the same choice again. onEvent forwards a Bundle to
 * the fragment found by tag, going through the list fragment's child manager for the box tag.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

/**
 * EDMS - Base Activity
 * 
 */
public class EdmsMainActivity extends SlidingContentActivity {
	
	private static final String TAG = "EdmsMainActivity";
	
	/**
	 * Intent extra key; initFragment only checks whether it is present.
	 */
	public final static String EXTRA_FROM_CHAT = "edms_list_from_chat";
	/**
	 * Intent extra key whose boolean value is passed on to the list fragment as "select_mode".
	 */
	public final static String EXTRA_SELECT_MODE = "edms_list_select_mode";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) { // 액티비티 초기화 중단
			return;
		}
		
		// Clears the EDMS push notification once the session check has passed and the screen is
		// starting.
		cancelNotification(BizboxGCMReceiver.GCM_NOTI_EDMS);
		initFragment();

		BizboxNextApplication.trackScreen(getString(R.string.analytics_edms));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		initFragment();
	}

	private void initFragment() {

		AppLog.debug(TAG, "initCreatFragment()");

		BaseFragment currFragment = null;
		BaseFragment detailFragment = null;
		Bundle extras = null;
		// The action alone decides which branch builds the starting fragments.
		String act = getIntent().getAction();

		// A detail fragment is always built and passed to initStartFragment, even when it gets no
		// data.
		detailFragment = new EdmsDetailFragment();
		extras = new Bundle();

		if (IntentActions.ACTION_EDMS_DOC_LIST.equals(act)) {
			EdmsBoxData boxData = new EdmsBoxData(EDMS_BOX_TYPE.DOC);
			
			boolean isFromChat = false;
			if(getIntent().hasExtra(EXTRA_FROM_CHAT)) {
				isFromChat = true;
			}
			
			boolean selectMode = false;
			if(getIntent().hasExtra(EXTRA_SELECT_MODE)) {
				// Defaults to false when the extra is missing.
				selectMode = getIntent().getBooleanExtra(EXTRA_SELECT_MODE, false);
			}

			try {

				// The DOC box is passed as JSON under "data". If serialization throws, the stack
				// trace is printed and the list still opens with whatever extras were set.
				String strJSON = JsonUtils.toJson(boxData);
				extras.putString("data", strJSON);
				extras.putBoolean("select_mode", selectMode);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			currFragment = new EdmsListFragment();
			currFragment.setArguments(extras);

		} else if (IntentActions.ACTION_EDMS_DETAIL.equals(act)) {

			AppLog.debug(TAG, "initCreatFragment() IntentActionConfig.ACTION_EDMS_DETAIL ... 여기들어오면 안되는데..");

			// In this branch currFragment stays null and only the detail fragment gets arguments.
			extras.putString("data", getIntent().getStringExtra("data"));
			detailFragment.setArguments(extras);

		} else {
			// Without "redirect_data", the box list starts with an empty Bundle.
			if (getIntent().hasExtra("redirect_data")) {
				extras.putAll(getIntent().getExtras());
			}
			currFragment = new BoxListFragment();
			currFragment.setArguments(extras);
		}

		initStartFragment(currFragment, detailFragment);
	}

	@Override
	public void onEvent(String strFragmentTag, Bundle extras) {
		AppLog.debug(TAG, "onMoveData()  --- strFragmentTag:" + strFragmentTag);
		// Tags are compared with equals on strFragmentTag, so a null tag throws. A tag that
		// matches no branch is ignored.
		if (strFragmentTag.equals(IntentActions.ACTION_EDMS_DETAIL)) {
			EdmsDetailFragment detailFragment = (EdmsDetailFragment) findFragmentByTag(strFragmentTag);
			detailFragment.onInitData(extras);
		} else if (strFragmentTag.equals(IntentActions.ACTION_EDMS_LIST)) {
			EdmsListFragment listFragment = (EdmsListFragment) findFragmentByTag(strFragmentTag);
			listFragment.onInitData(extras);
		} else if (strFragmentTag.equals(IntentActions.ACTION_EDMS_BOX)) {
			// The box tag is looked up inside the list fragment's child fragment manager rather
			// than in the activity's.
			EdmsListFragment listFragment = (EdmsListFragment) findFragmentByTag(IntentActions.ACTION_EDMS_LIST);
			EdmsSearchFragment edmsBoxFragment = (EdmsSearchFragment) listFragment.getChildFragmentManager().findFragmentByTag(IntentActions.ACTION_EDMS_BOX);
			edmsBoxFragment.onInitData(extras);
		}
	}
}
