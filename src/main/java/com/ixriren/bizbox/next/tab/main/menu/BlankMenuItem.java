/*
 * A placeholder item with only a title and a fixed menu icon. Its null code never matches in
 * fromCode, and launch does nothing.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.tab.R;

public class BlankMenuItem extends MenuItem {
    public BlankMenuItem(int titleRes) {
        super(titleRes);
        setMenuIconRes(R.drawable.menu_icon_09);
        setCode(null);
    }

    @Override
    protected void launch(Context context, Intent action) {

    }
}
