/*
 * A main-menu entry that gives MenuItem its title and full drawable set, tags itself with the
 * ACCOUNT function code, and on launch starts the activity that IntentFactory builds for
 * ACTION_ACCOUNT.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class AccountMenuItem extends MenuItem {
    public AccountMenuItem() {
        // The fourth argument fills MenuItem's timeline icon slot. Here that slot gets the same
        // notice selector that the next line stores as the notice icon.
        super(    R.string.menu_account, R.drawable.menu_icon_08, R.drawable.btn_timeline_13_selector, R.drawable.icon_notice_13_selector);
        setNoticeIconRes(    R.drawable.icon_notice_13_selector);
        setWhiteIconRes(    R.drawable.icon_main_account_white);
        setBlueIconRes(    R.drawable.icon_main_account_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_account_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_account_blue);
        setCloudIconRes(    R.drawable.icon_main_account_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_account_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_account_white_cloud);
        // name() yields "ACCOUNT", the string that MenuType.fromCode compares against each primary
        // item's code.
        setCode(FunctionCode.ACCOUNT.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_ACCOUNT));
    }
}
