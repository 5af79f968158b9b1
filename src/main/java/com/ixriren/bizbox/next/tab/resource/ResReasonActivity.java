/*
 * Shows a reason text passed in the intent's data extra and closes when back is tapped.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ResReasonActivity extends BaseContentActivity {

    private String selectedReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the session check. If the check fails, the screen keeps an
        // unfilled reason view.
        setContentView(R.layout.activity_res_reason);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }
        AppLog.debug("ResReasonActivity", " ***** onCreate() ***** ");
        // A missing data extra gives null, which setText shows as empty text.
        selectedReason = getIntent().getStringExtra("data");
        TextView resReason = (TextView) findViewById(R.id.tv_reason);
        resReason.setText(selectedReason);

    }

    /**
     * Finishes without setting a result, so the caller sees the default canceled result.
     */
    public void onClickBack(View v) {
        finish();
    }
}
