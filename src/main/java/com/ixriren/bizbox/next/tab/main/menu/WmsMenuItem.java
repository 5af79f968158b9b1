/*
 * Main-menu entry whose launch starts the intent IntentFactory builds for ACTION_WMS, ignoring the
 * passed intent. It supplies the full wms icon set, and its function code is PROJECT, since
 * FunctionCode has no separate constant for it.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class WmsMenuItem extends MenuItem {
	
	public WmsMenuItem() {
		super(R.string.menu_wms, R.drawable.menu_icon_13, R.drawable.btn_timeline_07_selector, R.drawable.icon_timeline_04_selector);
		setNoticeIconRes(R.drawable.icon_notice_05_selector);
		setWhiteIconRes(R.drawable.icon_main_wms_white);
		setBlueIconRes(R.drawable.icon_main_wms_blue);
		setBottomWhiteRes(R.drawable.btn_main_bott_wms_white);
		setBottomBlueRes(R.drawable.btn_main_bott_wms_blue);
		setCloudIconRes(R.drawable.icon_main_wms_cloud);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_wms_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_wms_white_cloud);
		setCode(FunctionCode.PROJECT.name());
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_WMS));
	}
}
