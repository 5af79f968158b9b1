/*
 * Shows OrganizationInfoFragment as a screen of its own. onCreate copies any launching extras into
 * a fresh Bundle and adds the "extra_is_outside_call" flag. It registers this activity as the
 * fragment's TabListener navigator and places the fragment in content_frame under the fragment's
 * own tag.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.base.TabListener;

public class OrganizationInfoActivity extends BaseContentActivity implements TabListener {

    protected static final String TAG = "OrganizationInfoActivity";

    public static final String EXTRA_DATA = "data";

    private OrganizationInfoFragment infoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        // A fresh Bundle means a missing intent or missing extras still produce valid arguments.
        Bundle initParam = new Bundle();
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            initParam.putAll(intent.getExtras());
        }
        // The flag is written after putAll, so it is always true even if the caller passed its own
        // value under this key.
        initParam.putBoolean("extra_is_outside_call", true);
        infoFragment = new OrganizationInfoFragment();
        infoFragment.setNavigator((TabListener) this);
        infoFragment.setArguments(initParam);
        switchContent(infoFragment, R.id.content_frame, false, infoFragment.getFragmentTag());
    }
}
