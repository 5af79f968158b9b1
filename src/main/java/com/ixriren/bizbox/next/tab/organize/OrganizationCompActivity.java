/*
 * Opens the company list screen. After the base setup and a session check, it passes the launching
 * intent's extras unchanged to a new CompanyListFragment and shows it through onOpen without
 * adding it to the back stack.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;

import java.util.ArrayList;

public class OrganizationCompActivity extends BaseContentActivity {

    private ArrayList<CompInfo> compList;
    private String compName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // If the session check fails, onCreate stops here, so no fragment is created or shown.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        CompanyListFragment fragment = new CompanyListFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        onOpen(fragment, false);

    }

}
