/*
 * A main-menu entry tagged BOARD that sets the full drawable set, cloud variants included. On
 * launch it starts the ACTION_BOARD activity that IntentFactory builds.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class BoardMenuItem extends MenuItem {
    public BoardMenuItem() {
        // The arguments map to MenuItem's title, menu icon, timeline button and timeline icon. The
        // title resource is menu_noti, while the code set below is BOARD.
        super(    R.string.menu_noti, R.drawable.menu_icon_07, R.drawable.btn_timeline_09_selector, R.drawable.icon_timeline_05_selector);
        setNoticeIconRes(    R.drawable.icon_notice_09_selector);
        setWhiteIconRes(    R.drawable.icon_main_board_white);
        setBlueIconRes(    R.drawable.icon_main_board_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_board_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_board_blue);
        setCloudIconRes(    R.drawable.icon_main_board_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_board_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_board_white_cloud);
        setCode(FunctionCode.BOARD.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // Exceptions from startActivity are not caught here, so they reach MenuType.launchAt
        // before its selection loop runs.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_BOARD));
    }
}
