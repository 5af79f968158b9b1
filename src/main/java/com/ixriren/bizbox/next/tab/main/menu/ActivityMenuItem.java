/*
 * Menu entry with a title chosen by the caller and no function code; launching ignores the passed
 * intent and opens TestHostActivity.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.tab.sample.TestHostActivity;

public class ActivityMenuItem extends MenuItem {
	
	public ActivityMenuItem(final int titleRes) {
		super(titleRes);
		setCode(null);
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
		context.startActivity(new Intent(context, TestHostActivity.class));
	}
}
