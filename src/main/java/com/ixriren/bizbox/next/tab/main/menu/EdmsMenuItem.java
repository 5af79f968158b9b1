/*
 * A main-menu entry tagged EDMS that sets title, menu, timeline, notice, main, bottom and cloud
 * drawables. On launch it starts the ACTION_EDMS activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class EdmsMenuItem extends MenuItem {
    public EdmsMenuItem() {
        // The timeline icon passed here and the notice icon set next are separate resources, so
        // the two can differ.
        super(    R.string.menu_edms, R.drawable.menu_icon_14, R.drawable.btn_timeline_10_selector, R.drawable.icon_timeline_06_selector);
        setNoticeIconRes(    R.drawable.icon_notice_07_selector);
        setWhiteIconRes(    R.drawable.icon_main_edms_white);
        setBlueIconRes(    R.drawable.icon_main_edms_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_edms_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_edms_blue);
        setCloudIconRes(    R.drawable.icon_main_edms_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_edms_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_edms_white_cloud);
        // "EDMS" becomes the code that fromCode matches on this item.
        setCode(FunctionCode.EDMS.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // Uncaught failures from startActivity leave launchAt's selection loop unrun.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_EDMS));
    }
}
