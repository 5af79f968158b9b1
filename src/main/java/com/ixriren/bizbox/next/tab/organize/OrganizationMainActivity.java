/*
 * Organization main screen built on OrgSelectActivity. After the session check passes, it starts
 * the inherited selectFragment and organizationFragment through initStartFragment. Events go
 * straight to the parent handler.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;

public class OrganizationMainActivity extends OrgSelectActivity {

    private static final String TAG = "OrganizationMainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        initStartFragment(selectFragment, organizationFragment);
    }

    @Override
    public void onEvent(String action, Bundle bundle) {
        super.onEvent(action, bundle);
    }

}
