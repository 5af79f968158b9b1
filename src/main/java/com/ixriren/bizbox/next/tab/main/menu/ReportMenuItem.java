/*
 * Main-menu entry for reports, tied to FunctionCode REPORT. It supplies the title plus list,
 * timeline, notice, main-screen, bottom-bar and cloud icons. Launch ignores the passed intent and
 * starts the intent IntentFactory builds for ACTION_REPORT.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class ReportMenuItem extends MenuItem {
	
	public ReportMenuItem() {
		super(R.string.menu_report, R.drawable.menu_icon_09, R.drawable.btn_timeline_11_selector, R.drawable.icon_timeline_07_selector);
		setNoticeIconRes(R.drawable.icon_notice_08_selector);
		setWhiteIconRes(R.drawable.icon_main_report_white);
		setBlueIconRes(R.drawable.icon_main_report_blue);
		setBottomWhiteRes(R.drawable.btn_main_bott_report_white);
		setBottomBlueRes(R.drawable.btn_main_bott_report_blue);
		setCloudIconRes(R.drawable.icon_main_report_cloud);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_report_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_report_white_cloud);
		setCode(FunctionCode.REPORT.name());
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_REPORT));
	}
}
