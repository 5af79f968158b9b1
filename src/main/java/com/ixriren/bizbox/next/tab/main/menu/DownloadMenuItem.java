/*
 * A main-menu entry tagged DOWNLOAD that supplies title, menu, timeline, notice, main, bottom and
 * cloud drawables. On launch it starts the activity IntentFactory creates for ACTION_DOWNLOAD.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class DownloadMenuItem extends MenuItem {
    public DownloadMenuItem() {
        // The timeline button and timeline icon passed here use different numbers from the notice
        // selector set on the next line.
        super(    R.string.menu_download, R.drawable.menu_icon_06, R.drawable.btn_timeline_08_selector, R.drawable.icon_timeline_07_selector);
        setNoticeIconRes(    R.drawable.icon_notice_08_selector);
        setWhiteIconRes(    R.drawable.icon_main_download_white);
        setBlueIconRes(    R.drawable.icon_main_download_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_download_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_download_blue);
        setCloudIconRes(    R.drawable.icon_main_download_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_download_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_download_white_cloud);
        // Setting the code makes this item reachable through MenuType.fromCode("DOWNLOAD").
        setCode(FunctionCode.DOWNLOAD.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // A failed startActivity propagates out of launch, so the caller's selection update is
        // skipped.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_DOWNLOAD));
    }
}
