/*
 * Hosts a MsgReceiverListFragment in content_frame, passing it the launching intent's extras. The
 * activity closes with the bundle the fragment sends back through onDataBack. Setup stops early
 * when the session check fails.
 */
package com.ixriren.bizbox.next.tab.message;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class MsgReceiverListActivity extends BaseContentActivity implements MsgReceiverListFragment.OnDataBackListener {

    @SuppressWarnings("unused")
    protected final static String TAG = "MsgReceiverListActivity";

    private MsgReceiverListFragment receiverListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }
        this.receiverListFragment = new MsgReceiverListFragment();
        this.receiverListFragment.setFragmentArguments(getIntent().getExtras());
        this.switchContent(receiverListFragment, R.id.content_frame, false, receiverListFragment.getFragmentTag());
    }

    @Override
    public void onDataBack(Bundle data) {
        // Always reports RESULT_OK with the bundle's entries as extras, then finishes so the
        // caller receives them.
        setResult(RESULT_OK, new Intent().putExtras(data));
        finish();
    }

}
