/*
 * Menu entry with only a title and one icon, and a null function code; its launch override has an
 * empty body, so selecting it starts nothing.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.tab.R;

public class TodoMenuItem extends MenuItem {
	
	public TodoMenuItem() {
		super(R.string.menu_todo, R.drawable.menu_icon_15);
		setCode(null);
	}

	@Override
	protected void launch(final Context context, final Intent intent) {
	}
}
