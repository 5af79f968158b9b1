/*
 * A main-menu entry tagged ORGCHART with organization main, bottom and cloud drawables. On launch
 * it starts the ACTION_ORGANIZATION activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class OrganizationMenuItem extends MenuItem {
    public OrganizationMenuItem() {
        // The timeline icon argument is the same notice selector set on the next line, also used
        // by FaxMenuItem and FundMenuItem.
        super(    R.string.menu_organization, R.drawable.menu_icon_02, R.drawable.btn_timeline_03_selector, R.drawable.icon_notice_03_selector);
        setNoticeIconRes(    R.drawable.icon_notice_03_selector);
        setWhiteIconRes(    R.drawable.icon_main_org_white);
        setBlueIconRes(    R.drawable.icon_main_org_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_org_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_org_blue);
        setCloudIconRes(    R.drawable.icon_main_org_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_org_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_org_white_cloud);
        // The code is "ORGCHART", so fromCode needs that string, not "ORGANIZATION", to match this
        // item.
        setCode(FunctionCode.ORGCHART.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // An exception here skips the selection loop in launchAt.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZATION));
    }
}
