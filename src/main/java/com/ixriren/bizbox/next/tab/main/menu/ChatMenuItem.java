/*
 * Main-menu entry for chat, tied to FunctionCode TALK. It supplies the title plus list, timeline,
 * notice, main-screen, bottom-bar and cloud icon resources to MenuItem. Launch ignores the passed
 * intent and starts the intent IntentFactory builds for ACTION_CHAT.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class ChatMenuItem extends MenuItem {
	
	public ChatMenuItem() {
		super(R.string.menu_chat, R.drawable.menu_icon_12, R.drawable.btn_timeline_02_selector, R.drawable.icon_timeline_02_selector);
		setNoticeIconRes(R.drawable.icon_notice_16_selector);
		setWhiteIconRes(R.drawable.icon_main_chat_white);
		setBlueIconRes(R.drawable.icon_main_chat_blue);
		setBottomWhiteRes(R.drawable.btn_main_bott_chat_white);
		setBottomBlueRes(R.drawable.btn_main_bott_chat_blue);
		setCloudIconRes(R.drawable.icon_main_chat_cloud);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_chat_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_chat_white_cloud);
		// Stores the enum's name string, "TALK", not the constant itself.
		setCode(FunctionCode.TALK.name());
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_CHAT));
	}
}
