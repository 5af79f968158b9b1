/*
 * Opens the resource detail fragment with the launching intent's extras and returns RESULT_OK when
 * closed.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ResSchDetailActivity extends BaseContentActivity {
    protected static final String TAG = "ResSchDetailActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            ResDetailFragment fragment = new ResDetailFragment();
            // A true data flag is added to the intent before its extras are copied, so the
            // fragment receives it alongside the caller's extras. It overwrites any data extra the
            // caller sent.
            intent.putExtra("data", true);
            fragment.setArgs(intent.getExtras());

            onOpen(fragment, false);
        }
    }

    @Override
    public void onClose() {
        setResult(RESULT_OK);
        super.onClose();
    }

}
