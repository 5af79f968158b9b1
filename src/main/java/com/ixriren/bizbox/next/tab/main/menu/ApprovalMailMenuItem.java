/*
 * A main-menu entry tagged MAIL_APPROVAL. It reuses the mail white and blue main icons, has its
 * own bottom-button drawables, and on launch starts the ACTION_MAIL_APPROVAL activity built by
 * IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class ApprovalMailMenuItem extends MenuItem {
    public ApprovalMailMenuItem() {
        // None of the cloud setters are called below, so the three cloud resource fields stay at
        // 0.
        super(    R.string.menu_approval_mail, R.drawable.menu_icon_18, R.drawable.btn_timeline_18_selector, R.drawable.icon_timeline_01_selector);
        setNoticeIconRes(    R.drawable.icon_notice_01_selector);
        setWhiteIconRes(    R.drawable.icon_main_mail_white);
        setBlueIconRes(    R.drawable.icon_main_mail_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_mail_approval_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_mail_approval_blue);
        // name() gives "MAIL_APPROVAL", and fromCode returns APPROVAL_MAIL for it even though that
        // constant's own name differs.
        setCode(FunctionCode.MAIL_APPROVAL.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_MAIL_APPROVAL));
    }
}
