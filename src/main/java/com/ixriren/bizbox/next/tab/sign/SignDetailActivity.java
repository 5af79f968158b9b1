/*
 * Hosts a view-only SignDetailFragment built from the intent's extras. The e-approval notification
 * is cleared only after a valid session. onNewIntent builds and opens a fresh fragment from
 * getIntent() again, and back presses are routed to the current fragment.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

/**
 * 결재 상세화면 액티비티
 */
public class SignDetailActivity extends BaseContentActivity {
    SignDetailFragment detailFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this))
            return;

        // The approval notification is cleared only after a valid session, as in the other sign screens.
        cancelNotification(BizboxGCMReceiver.GCM_NOTI_EAPPROVAL);

        showDetailFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDetailFragment();
    }

    private void showDetailFragment() {
        detailFragment = new SignDetailFragment();
        detailFragment.setViewOnly(true);
        detailFragment.setExtras(getIntent().getExtras());
        onOpen(detailFragment, false);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment's finishFragment whenever one was created. Default back
        // handling runs only when the session check stopped onCreate before any fragment existed.
        if (detailFragment != null)
            detailFragment.finishFragment();
        else
            super.onBackPressed();
    }
}
