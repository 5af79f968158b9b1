/*
 * Hosts a MessageDetailFragment in content_frame and hands it the launching intent's extras. When
 * the fragment reports back, its result becomes this activity's result and the activity closes.
 * Setup stops early when the session check fails.
 */
package com.ixriren.bizbox.next.tab.message;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class MsgDetailActivity extends BaseContentActivity implements MessageDetailFragment.OnDetailResultListener {

    protected final static String TAG = "MsgDetailActivity";

    private MessageDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        detailFragment = new MessageDetailFragment();
        detailFragment.setFragmentArguments(getIntent().getExtras());
        // Registering this activity as the listener is what routes the fragment's result into
        // onDetailResult below.
        detailFragment.setResultListener(this);
        this.switchContent(detailFragment, R.id.content_frame, false, detailFragment.getFragmentTag());
    }

    @Override
    public void onDetailResult(Bundle data) {
        if (data != null) {
            setResult(RESULT_OK, new Intent().putExtras(data));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
