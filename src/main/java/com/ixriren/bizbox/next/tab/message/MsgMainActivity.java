/*
 * Entry screen for messages. After a session check it clears the message push notification and may
 * start the app-lock screen. It then builds a list fragment and a detail fragment and passes them
 * to initStartFragment, with the setup chosen by the intent action. The same setup runs again from
 * onNewIntent. Fragments exchange bundles through onEvent, which routes each one by tag. The class
 * also holds the shared zoom table, which maps the keys 100 to 102 to scale factors, and
 * findZoomKey looks that table up in reverse.
 */
package com.ixriren.bizbox.next.tab.message;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.PushMessageData;

import java.util.HashMap;

public class MsgMainActivity extends SlidingContentActivity {

	@SuppressWarnings("unused")
	private static final String D_TAG = "MsgMainActivity";

	public static final String DEFAULT_COUNT = "30";
	public static final int ZOOM_NORMAL = 100;
	public static final int ZOOM_LARGE = 101;
    public static final int ZOOM_XLARGE = 102;

    // 키별 배율 값
    public static final HashMap<Integer, Float> ZOOM_SCALE_MAP = new HashMap<>();

    static {
        // This static initializer fills the shared map once, when the class loads, so the message
        // write screen finds the three entries even when no message list has been opened.
        ZOOM_SCALE_MAP.put(ZOOM_NORMAL, 1f);
        ZOOM_SCALE_MAP.put(ZOOM_LARGE, 1.25f);
        ZOOM_SCALE_MAP.put(ZOOM_XLARGE, 1.5f);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		// When the session check fails, the rest of setup is skipped, including the fragments.
		if (!app.checkSessionData(this)) {
			return;
		}
		AppLog.debug(D_TAG, "onCreate()");
		cancelNotification(BizboxGCMReceiver.GCM_NOTI_MESSAGE);
		// The app-lock screen is started on top with this class's simple name as its extra_target.
		// Fragment setup below still runs.
		if (PreferenceStore.getInstance(this).isMessageInfoNotSeen()) {
			Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_APP_LOCK);
			intent.putExtra("extra_target", MsgMainActivity.class.getSimpleName());
			startActivity(intent);
		}
		initFragments();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.info(D_TAG, "onStart() /****************************** applyMqttPahoServiceBinding() ------------");

		// This runs on every start, not only the first, so the binding is applied again each time
		// the screen becomes visible.
		applyMqttPahoServiceBinding();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.debug(D_TAG, "onNewIntent()");
		initFragments();
	}

	private void initFragments() {
		AppLog.debug(D_TAG, "initCreatFragment()");
		Intent intent = getIntent();
		String action = intent.getAction();
        final BaseFragment msgListFrag = new MessageListFragment();
        final MessageDetailFragment msgDetFrag = new MessageDetailFragment();

        if (IntentActions.ACTION_MSG_MAIN.equals(action)) {
            AppLog.debug(D_TAG, "initCreatFragment() ACTION_MSG_MAIN");
            // Extras are forwarded to the list fragment only when they carry data or data3. With
            // ACTION_MSG_VIEW, neither fragment gets arguments.
            if (intent.hasExtra("data") || intent.hasExtra("data3")) {
                msgListFrag.setFragmentArguments(intent.getExtras());
            }
        } else if (IntentActions.ACTION_MSG_VIEW.equals(action)) {
            AppLog.debug(D_TAG, "initCreatFragment() ACTION_MSG_VIEW");
        } else {
            // An unknown action finishes the activity, but initStartFragment below still runs.
            this.finish();
        }
        initStartFragment(msgListFrag, msgDetFrag);
	}

	@Override
	public AlarmAction getPushNotificationAction(final PushMessageData data) {
		return super.getPushNotificationAction(data);
	}

	@Override
	public void onRefresh() {
		setResult(ZOOM_NORMAL);
		super.onRefresh();
	}

	@Override
	public void onEvent(String strFragmentTag, Bundle outState) {
		AppLog.debug(D_TAG, "onMoveData() strFragmentTag:" + strFragmentTag);
		// Routing uses the exact tag, and any other tag is ignored. ACTION_MSG_LIST_DATA is not
		// itself a fragment tag: its bundle goes to the list fragment registered under
		// ACTION_MSG_MAIN.
		if (strFragmentTag.equals(IntentActions.ACTION_MSG_VIEW)) {
			((MessageDetailFragment) findFragmentByTag(strFragmentTag)).bindArguments(outState);
		} else if (strFragmentTag.equals(IntentActions.ACTION_MSG_MAIN)) {
			((MessageListFragment) findFragmentByTag(strFragmentTag)).onInitData(outState);
		} else if (strFragmentTag.equals(IntentActions.ACTION_MSG_LIST_DATA)) {
			((MessageListFragment) findFragmentByTag(IntentActions.ACTION_MSG_MAIN)).sendDetailData(outState);
		}
	}

    /**
     * Reverse lookup by exact float equality. For example, 1.25f returns ZOOM_LARGE (101), while
     * 1.2f matches no entry and returns Integer.MIN_VALUE, which callers must treat as not found.
     */
    public static final int findZoomKey(float k) {
        if (ZOOM_SCALE_MAP == null || ZOOM_SCALE_MAP.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        for (int d : ZOOM_SCALE_MAP.keySet()) {
            if (k == ZOOM_SCALE_MAP.get(d)) {
                return d;
            }
        }
        return Integer.MIN_VALUE;
    }

}
