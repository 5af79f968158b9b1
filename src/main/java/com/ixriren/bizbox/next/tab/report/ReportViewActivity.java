/*
 * Opens ReportDetailFragment in send mode, passing the launching intent's extras, and returns
 * RESULT_OK when closed.
 */
package com.ixriren.bizbox.next.tab.report;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ReportViewActivity extends BaseContentActivity {

	protected static final String TAG = "ReportViewActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failed session check stops here, so no fragment is opened.
		if (!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) return;

        Intent intent = getIntent();
        if(intent != null) {
        	ReportDetailFragment fr = new ReportDetailFragment();
        	fr.setSendMode(true);
        	fr.setExtras(intent.getExtras());
        	onOpen(fr, false);
        }
	}

	@Override
	public void onClose() {
        // RESULT_OK is set on every close, so the caller cannot tell how the screen was left.
        setResult(RESULT_OK);
		super.onClose();
	}
	
}
