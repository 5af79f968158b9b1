/*
 * Turns the "data" extra, a MenuType constant name, into a NoServiceActivity2 screen and opens it
 * in the sliding container.
 */
package com.ixriren.bizbox.next.tab.info;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;

public class NoServiceActivity extends SlidingContentActivity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// MenuType.valueOf throws if the extra is missing or is not an exact constant name.
		MenuType type = MenuType.valueOf( getIntent().getStringExtra( "data" ) );

		NoServiceActivity2 screen = new NoServiceActivity2();
		screen.setMenuType( type );
		onOpen( screen, false );
	}
}
