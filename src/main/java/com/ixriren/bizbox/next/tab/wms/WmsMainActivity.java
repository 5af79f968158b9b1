/*
 * Hosts the project list and project detail fragments in a sliding layout, building both fresh
 * from the activity's intent on creation and on every new intent. Creation stops right after
 * super.onCreate when the session check fails, so no fragments exist then. On success the project
 * push notification is cleared. An EVENT_WMS_INIT_DATA event hands its arguments to the detail
 * fragment.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

public class WmsMainActivity extends SlidingContentActivity {
    private WmsProjectListFragment contentFragment;
    private WmsProjectViewFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        cancelNotification(BizboxGCMReceiver.GCM_NOTI_PROJECT);

        initFragments();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        initFragments();

    }

    private void initFragments() {
        contentFragment = new WmsProjectListFragment();
        detailFragment = new WmsProjectViewFragment();


        String action = getIntent().getAction();

        IntentActions.ACTION_WMS_MAIN.equals(action);

        // Only the list fragment receives the intent extras; the detail fragment is filled later
        // through onEvent.
        contentFragment.setArgs(getIntent().getExtras());
        initStartFragment(contentFragment, detailFragment);
    }

    @Override
    public void onEvent(String event, Bundle args) {
        if (event.equals(IntentActions.EVENT_WMS_INIT_DATA)) {
            // This assumes initFragments has run; otherwise detailFragment is null.
            detailFragment.onInitData(args);
        }

    }

}
