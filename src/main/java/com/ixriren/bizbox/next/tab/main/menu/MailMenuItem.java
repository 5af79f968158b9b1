/*
 * A main-menu entry tagged MAIL with the full mail drawable set. On launch it starts the
 * ACTION_MAIL activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class MailMenuItem extends MenuItem {
    public MailMenuItem() {
        // The white and blue main icons set below are also used by ApprovalMailMenuItem, so only
        // the bottom drawables and code separate the two.
        super(    R.string.menu_mail, R.drawable.menu_icon_01, R.drawable.btn_timeline_01_selector, R.drawable.icon_timeline_01_selector);
        setNoticeIconRes(    R.drawable.icon_notice_01_selector);
        setWhiteIconRes(    R.drawable.icon_main_mail_white);
        setBlueIconRes(    R.drawable.icon_main_mail_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_mail_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_mail_blue);
        setCloudIconRes(    R.drawable.icon_main_mail_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_mail_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_mail_white_cloud);
        // MAIL is the first MenuType constant, so fromCode("MAIL") returns MAIL before scanning
        // any later type.
        setCode(FunctionCode.MAIL.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // An exception from startActivity propagates and leaves selection unchanged.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_MAIL));
    }
}
