/*
 * Hosts ScheduleDetailFragment when launched by a schedule push or alarm intent, and closes itself
 * for any other intent. onCreate chooses the fragment by intent action and passes "redirect_data"
 * through with redirect_type 1 for a push and 2 for an alarm. onClose sets result code 100 before
 * closing.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;

public class ScheNewDetailDlgActivity extends BaseContentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        Intent intent = getIntent();
        String action = intent.getAction();

        BaseFragment fragmentSelected = null;
        Bundle arguments = null;
        if (intent != null) {
            if (IntentActions.ACTION_SCHEDULE_PUSH.equals(action)) {
                // A push needs the "redirect_data" extra. Without it no fragment is made and the
                // activity finishes.
                if (getIntent().hasExtra("redirect_data")) {
                    fragmentSelected = new ScheduleDetailFragment();

                    arguments = new Bundle();
                    arguments.putInt("redirect_type", 1);
                    arguments.putString("redirect_data", getIntent().getStringExtra("redirect_data"));

                    fragmentSelected.setArguments(arguments);
                }
            } else if (IntentActions.ACTION_SCHEDULE_ALARM.equals(action)) {
                // The alarm path does not check for the extra, so the fragment may receive a null
                // "redirect_data".
                fragmentSelected = new ScheduleDetailFragment();

                arguments = new Bundle();
                arguments.putInt("redirect_type", 2);
                arguments.putString("redirect_data", getIntent().getStringExtra("redirect_data"));

                fragmentSelected.setArguments(arguments);
            }
        }

        // An unknown action, or a push without data, leaves the fragment null and finishes at
        // once.
        if (fragmentSelected != null && arguments != null) {
            onOpen(fragmentSelected, false);
        } else {
            finish();
        }
    }

    @Override
    public void onClose() {
        // Every close through onClose reports result code 100 to the caller.
        setResult(100);
        super.onClose();
    }
}
