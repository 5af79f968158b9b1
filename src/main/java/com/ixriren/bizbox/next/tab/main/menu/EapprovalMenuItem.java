/*
 * A main-menu entry tagged EAPPROVAL with the full sign-themed drawable set. On launch it starts
 * the ACTION_EAPPROVAL activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class EapprovalMenuItem extends MenuItem {
    public EapprovalMenuItem() {
        // The four arguments become title, menu icon, timeline button and timeline icon. Every
        // other drawable is set afterwards through MenuItem's setters.
        super(    R.string.menu_sign, R.drawable.menu_icon_03, R.drawable.btn_timeline_04_selector, R.drawable.icon_timeline_02_selector);
        setNoticeIconRes(    R.drawable.icon_notice_02_selector);
        setWhiteIconRes(    R.drawable.icon_main_sign_white);
        setBlueIconRes(    R.drawable.icon_main_sign_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_sign_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_sign_blue);
        setCloudIconRes(    R.drawable.icon_main_sign_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_sign_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_sign_white_cloud);
        // The resulting code "EAPPROVAL" is the key MenuType.fromCode looks for on each primary
        // item.
        setCode(FunctionCode.EAPPROVAL.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // This runs before launchAt marks selection, so an exception here leaves every selected
        // flag unchanged.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_EAPPROVAL));
    }
}
