/*
 * Main-menu entry for work check, tied to FunctionCode WORKCHECK, adding only bottom-bar icon
 * variants to the base resources. Launch ignores the passed intent and starts the intent
 * IntentFactory builds for ACTION_WORKCHECK.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class WorkcheckMenuItem extends MenuItem {
	
	public WorkcheckMenuItem() {
		super(R.string.menu_workcheck, R.drawable.menu_icon_workcheck, R.drawable.btn_timeline_workcheck_selector);
		setBottomWhiteRes(R.drawable.btn_main_bott_workcheck_white);
		setBottomBlueRes(R.drawable.btn_main_bott_workcheck_blue);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_workcheck_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_workcheck_white_cloud);
		setCode(FunctionCode.WORKCHECK.name());
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_WORKCHECK));
	}
}
