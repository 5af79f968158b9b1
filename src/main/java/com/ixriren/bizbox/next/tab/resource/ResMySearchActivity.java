/*
 * Hosts the resource search fragment, passes it the launching intent's extras, and reports
 * RESULT_OK when closed.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ResMySearchActivity extends BaseContentActivity {
    protected static final String TAG = "ResMySearchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // Setup stops when the session check fails, so no fragment is opened.
        if (!app.checkSessionData(this)) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            ResourceSearchFragment fragment = new ResourceSearchFragment();
            fragment.setArgs(intent.getExtras());

            onOpen(fragment, false);
        }
    }

    @Override
    public void onClose() {
        // The result is set before the base close so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onClose();
    }
}
