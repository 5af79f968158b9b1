/*
 * Main-menu entry for the schedule, tied to FunctionCode SCHEDULE and using the diary icon set for
 * list, timeline, notice, main-screen, bottom-bar and cloud images. Launch ignores the passed
 * intent and starts the intent IntentFactory builds for ACTION_SCHEDULE.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class ScheduleMenuItem extends MenuItem {
	
	public ScheduleMenuItem() {
		super(R.string.menu_schedule, R.drawable.menu_icon_05, R.drawable.btn_timeline_06_selector, R.drawable.icon_timeline_03_selector);
		setNoticeIconRes(R.drawable.icon_notice_04_selector);
		setWhiteIconRes(R.drawable.icon_main_diary_white);
		setBlueIconRes(R.drawable.icon_main_diary_blue);
		setBottomWhiteRes(R.drawable.btn_main_bott_diary_white);
		setBottomBlueRes(R.drawable.btn_main_bott_diary_blue);
		setCloudIconRes(R.drawable.icon_main_diary_cloud);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_diary_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_diary_white_cloud);
		setCode(FunctionCode.SCHEDULE.name());
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_SCHEDULE));
	}
}
