/*
 * Shows one account detail fragment built from the launching intent's extras, and rebuilds it
 * whenever a new intent arrives. A refresh returns RESULT_OK to the caller. onEvent forwards
 * bundles to the detail or write fragment by tag.
 */
package com.ixriren.bizbox.next.tab.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.TabListener;

/**
 * 거래내역 상세 & 등록관련 액티비티입니다.<br>
 *
 */
public class AccountRegisterInfoDetailActivity extends SlidingContentActivity implements TabListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( ! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;

        showDetailFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reads getIntent(), which onNewIntent does not update unless setIntent is called. The
        // new intent is therefore stored first.
        showDetailFragment();
    }

    /**
     * Each call creates a fresh fragment that reloads on resume, so the latest intent's extras
     * replace the previous detail.
     */
    private void showDetailFragment() {
        AccountInfoDetailFragment fragment = new AccountInfoDetailFragment();
        fragment.setReloadOnResume(true);
        fragment.setExtras(getIntent().getExtras());
        onOpen(fragment, false);
    }

    @Override
    public void onRefresh() {
        // The result is set before the superclass refresh, so the starting activity receives
        // RESULT_OK once this screen has refreshed.
        setResult(Activity.RESULT_OK);
        super.onRefresh();
    }

    @Override
    public void onEvent(String tag, Bundle bundle) {
        // The fragment found under each tag must match the cast class; any other tag does nothing.
        if (tag.equals(IntentActions.ACCOUNT_INFO_DETAIL)) { // detail
            ((AccountInfoDetailFragment) findFragmentByTag(tag)).onInitData(bundle);
        } else if (tag.equals(IntentActions.ACCOUNT_WRITE)) { // write
            ((AccountWriteFragment) findFragmentByTag(tag)).onInitData(bundle);
        }
    }
}
