/*
 * Opens the resource month view when launched with the resource schedule main action, forwarding
 * any redirect_data extra. Through BackPressListener it lets another object take over the back
 * button.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

public class ResSchMainActivity extends SlidingContentActivity {

    private static final String TAG = ResSchMainActivity.class.getSimpleName();

    /**
     * When a listener is installed it replaces the default back handling entirely.
     */
    public interface BackPressListener {
        void handleBackPressed();
    }

    private BackPressListener backPressListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        findFragmentByTag(String.valueOf(BizboxGCMReceiver.GCM_NOTI_RESOURCE));
        initFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        AppLog.log(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    /**
     * The action comes from the intent the activity was created with. onNewIntent does not call
     * this method, so a new intent does not rebuild the fragment.
     */
    private void initFragment() {
        String action = getIntent().getAction();

        BaseFragment contentFragment = null;

        Bundle bundle = new Bundle();
        if (IntentActions.ACTION_RES_SCH_MAIN.equals(action)) {
            contentFragment = new ResourceMonthFragment();
            if (getIntent().hasExtra("redirect_data")) {
                bundle.putString("redirect_data", getIntent().getStringExtra("redirect_data"));
            }
        }

        // setArgs is called only when redirect_data was copied, so otherwise the fragment gets no
        // arguments from here.
        if (!bundle.isEmpty()) {
            contentFragment.setArgs(bundle);
        }
        onOpen(contentFragment, false);
    }

    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            backPressListener.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Passing null restores the default back behavior.
     */
    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }
}
