/*
 * A main-menu entry tagged FUND with fund-specific main, bottom and cloud icons. On launch it
 * starts the ACTION_FUND activity that IntentFactory builds.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class FundMenuItem extends MenuItem {
    public FundMenuItem() {
        // The menu icon, timeline button and notice selector are the same resources FaxMenuItem
        // and OrganizationMenuItem pass.
        super(    R.string.menu_fund, R.drawable.menu_icon_04, R.drawable.btn_timeline_05_selector, R.drawable.icon_notice_03_selector);
        setNoticeIconRes(    R.drawable.icon_notice_03_selector);
        setWhiteIconRes(    R.drawable.icon_main_fund_white);
        setBlueIconRes(    R.drawable.icon_main_fund_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_fund_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_fund_blue);
        setCloudIconRes(    R.drawable.icon_main_fund_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_fund_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_fund_white_cloud);
        // "FUND" is what fromCode must be given to match this item.
        setCode(FunctionCode.FUND.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // A failure here skips launchAt's selection update.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_FUND));
    }
}
