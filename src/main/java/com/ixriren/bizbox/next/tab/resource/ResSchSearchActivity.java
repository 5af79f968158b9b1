/*
 * Hosts the resource schedule search fragment, hands it the launching intent's extras, and returns
 * RESULT_OK when closed.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ResSchSearchActivity extends BaseContentActivity {

    protected static final String TAG = "ResSchSearchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        // With no intent nothing is opened, and the content area stays empty.
        Intent intent = getIntent();
        if (intent != null) {
            ResScheduleSearchFragment fragment = new ResScheduleSearchFragment();
            fragment.setArgs(intent.getExtras());

            onOpen(fragment, false);
        }
    }

    @Override
    public void onClose() {
        // Set before the base close so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onClose();
    }
}
