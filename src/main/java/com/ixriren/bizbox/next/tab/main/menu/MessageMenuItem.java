/*
 * A main-menu entry tagged MESSAGE with message-specific main, bottom and cloud drawables. On
 * launch it starts the ACTION_MESSAGE activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class MessageMenuItem extends MenuItem {
    public MessageMenuItem() {
        // The arguments fill title, menu icon, timeline button and timeline icon, in MenuItem's
        // four-argument constructor order.
        super(    R.string.menu_msg, R.drawable.menu_icon_17, R.drawable.btn_timeline_16_selector, R.drawable.icon_timeline_08_selector);
        setNoticeIconRes(    R.drawable.icon_notice_16_selector);
        setWhiteIconRes(    R.drawable.icon_main_msg_white);
        setBlueIconRes(    R.drawable.icon_main_msg_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_msg_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_msg_blue);
        setCloudIconRes(    R.drawable.icon_main_msg_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_msg_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_msg_white_cloud);
        // "MESSAGE" is the code that fromCode matches on this primary item.
        setCode(FunctionCode.MESSAGE.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // Failures propagate, so MenuType.launchAt skips its selection update.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_MESSAGE));
    }
}
