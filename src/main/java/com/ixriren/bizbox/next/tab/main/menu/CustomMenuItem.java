/*
 * A menu item driven by a CustomBtnData record. Its launch opens the record's URL either through
 * IntentFactory.createViewIntent or through the ACTION_WEB_VIEW screen, chosen by the record's
 * show type.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;

/**
 * 사용자 정의 버튼 MenuItem 구현체
 */
public class CustomMenuItem extends MenuItem {
    private CustomBtnData data;

    public CustomMenuItem(CustomBtnData data) {
        // For items built from a record, the title and menu icon resources are both -1.
        super(-1, -1);
        this.data = data;
    }

    /**
     * This constructor leaves data null, so getData() returns null.
     */
    public CustomMenuItem(int titleRes, int menuIconRes) {
        super(titleRes, menuIconRes);
    }

    public CustomBtnData getData() {
        return data;
    }

    @Override
    protected void launch(Context context, Intent action) {
        try {
            // Show type "0" selects the view intent. Any other value, null included, takes the
            // web-view branch with the URL and share-none extras.
            if ("0".equals(data.getShowType())) {
                Intent urlIntent = IntentFactory.createViewIntent(data.getUrl());
                context.startActivity(urlIntent);
            } else {
                Intent urlIntent = new Intent(IntentActions.ACTION_WEB_VIEW);
                urlIntent.putExtra("extra_url_link", data.getUrl());
                urlIntent.putExtra("extra_share_none", true);
                context.startActivity(urlIntent);
            }
        } catch (Exception e) {
            // Any Exception is printed and shown as a short toast with its message, so launchAt
            // still goes on to update selection.
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
