/*
 * A main-menu entry tagged FAX with fax-specific main, bottom and cloud icons. On launch it starts
 * the ACTION_FAX activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class FaxMenuItem extends MenuItem {
    public FaxMenuItem() {
        // The title differs, but the menu icon, timeline button and notice drawables here match
        // FundMenuItem's, so only the main, bottom and cloud icons tell the two apart.
        super(    R.string.menu_fax, R.drawable.menu_icon_04, R.drawable.btn_timeline_05_selector, R.drawable.icon_notice_03_selector);
        setNoticeIconRes(    R.drawable.icon_notice_03_selector);
        setWhiteIconRes(    R.drawable.icon_main_fax_white);
        setBlueIconRes(    R.drawable.icon_main_fax_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_fax_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_fax_blue);
        setCloudIconRes(    R.drawable.icon_main_fax_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_fax_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_fax_white_cloud);
        // The code is "FAX", the string MenuType.fromCode compares.
        setCode(FunctionCode.FAX.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // Exceptions propagate to MenuType.launchAt.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_FAX));
    }
}
