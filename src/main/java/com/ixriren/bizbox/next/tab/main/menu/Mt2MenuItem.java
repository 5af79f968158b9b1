/*
 * A main-menu entry tagged CGATE. On launch it starts the ACTION_MT2 activity that IntentFactory
 * builds.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class Mt2MenuItem extends MenuItem {
    public Mt2MenuItem() {
        super(    R.string.menu_mt2, R.drawable.menu_icon_11, R.drawable.btn_timeline_14_selector, R.drawable.icon_notice_14_selector);
        setNoticeIconRes(    R.drawable.icon_notice_14_selector);
        // The white and blue main icons reuse the bottom-button drawables. setCloudIconRes is
        // never called, so cloudIconRes stays 0.
        setWhiteIconRes(    R.drawable.btn_main_bott_mt2_white);
        setBlueIconRes(    R.drawable.btn_main_bott_mt2_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_mt2_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_mt2_blue);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_mt2_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_mt2_white_cloud);
        // The code is "CGATE", not "MT2", so fromCode("MT2") can never match this item.
        setCode(FunctionCode.CGATE.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // An exception here leaves every selected flag unchanged.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_MT2));
    }
}
