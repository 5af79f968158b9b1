/*
 * Chooses the approval-history or return-history fragment from the intent action and opens it with
 * the intent's extras. Any other action finishes the activity. onCreate checks the session first,
 * and onNewIntent repeats the choice without that check.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;

/**
 * 결재 이력 화면
 */
public class SignHistoryActivity extends SlidingContentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this))
            return;

        showHistory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showHistory();
    }

    private void showHistory() {
        BaseFragment historyFragment;

        String action = getIntent().getAction();

        if (IntentActions.ACTION_SIGN_APPROVAL_HISTORY.equals(action)) {
            historyFragment = new SignApprovalHistoryFragment();
        } else if (IntentActions.ACTION_SIGN_RETURN_HISTORY.equals(action)) {
            historyFragment = new SignReturnHistoryFragment();
        } else {
            // An unknown or null action opens nothing and closes the screen.
            finish();
            return;
        }

        historyFragment.setExtras(getIntent().getExtras());
        onOpen(historyFragment, false);
    }
}
