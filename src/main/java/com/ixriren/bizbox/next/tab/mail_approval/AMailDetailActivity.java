/*
 * Hosts the mail approval detail screen. Once the session check passes, it creates a detail
 * fragment, gives it the launching intent's extras as arguments and opens it. On refresh it sets
 * result code 100 for the caller before the base refresh runs.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * 전자결재 - 메일결재 상세 Activity
 */
public class AMailDetailActivity extends BaseContentActivity
{

    protected static final String TAG = AMailDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();

        if (!app.checkSessionData(this))
        {
            // An invalid session stops setup here, so no fragment is opened.
            return;
        }
        
        final MailApprovalDetailFragment fragment = new MailApprovalDetailFragment();
        final Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        onOpen(fragment, false);
    }

    @Override
    public void onRefresh()
    {
        // Set before the base refresh so the caller still receives 100 when it gets control back.
        setResult(100);
        super.onRefresh();
    }
}
