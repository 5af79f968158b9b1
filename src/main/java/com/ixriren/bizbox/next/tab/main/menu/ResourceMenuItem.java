/*
 * Main-menu entry for resource management, tied to FunctionCode RESOURCE. It supplies the title
 * plus list, timeline, notice, main-screen, bottom-bar and cloud icons. Launch ignores the passed
 * intent and starts the intent IntentFactory builds for ACTION_RESOURCE.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class ResourceMenuItem extends MenuItem {
	
	public ResourceMenuItem() {
		super(R.string.menu_res, R.drawable.menu_icon_16, R.drawable.btn_timeline_15_selector, R.drawable.icon_timeline_03_selector);
		setNoticeIconRes(R.drawable.icon_notice_15_selector);
		setWhiteIconRes(R.drawable.icon_main_resource_white);
		setBlueIconRes(R.drawable.icon_main_resource_blue);
		setBottomWhiteRes(R.drawable.btn_main_bott_resource_white);
		setBottomBlueRes(R.drawable.btn_main_bott_resource_blue);
		setCloudIconRes(R.drawable.icon_main_resource_cloud);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_resource_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_resource_white_cloud);
		setCode(FunctionCode.RESOURCE.name());
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_RESOURCE));
	}
}
