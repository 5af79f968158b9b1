/*
 * A main-menu entry tagged ONEFFICE that keeps a changeable url and label. On launch it starts an
 * ACTION_ONEFFICE intent unless url is null or empty.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class OnefficeMenuItem extends MenuItem {
    private String url = "http://groupware.example/gw/oneffice/oneffice.do";
    private String label = null;
    public OnefficeMenuItem() {
        // The three-argument MenuItem constructor leaves timelineIconRes at 0. No notice, white,
        // blue or cloud icon is set, so those fields also stay 0.
        super(    R.string.menu_oneffice, R.drawable.menu_icon_19, R.drawable.btn_timeline_19_selector);
        setBottomWhiteRes(    R.drawable.btn_main_bott_oneffice_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_oneffice_blue);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_oneffice_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_oneffice_white_cloud);
        setCode(FunctionCode.ONEFFICE.name());
    }

    public void setLabel(String val) {
        label = val;
    }

    public void setUrl(String val) {
        url = val;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void launch(Context context, Intent action) {
        // A null or empty url, for example after setUrl(null), makes launch return without
        // starting anything. launchAt then still updates selection.
        if(url == null || url.length() == 0) {
            return;
        }

        context.startActivity(new Intent(IntentActions.ACTION_ONEFFICE));
    }
}
