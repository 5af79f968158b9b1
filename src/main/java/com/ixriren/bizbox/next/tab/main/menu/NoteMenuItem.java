/*
 * A main-menu entry tagged NOTE with note-specific main, bottom and cloud drawables. On launch it
 * starts the ACTION_NOTE activity built by IntentFactory.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class NoteMenuItem extends MenuItem {
    public NoteMenuItem() {
        // The timeline icon argument is the same notice selector that the next line stores as the
        // notice icon.
        super(    R.string.menu_note, R.drawable.menu_icon_10, R.drawable.btn_timeline_12_selector, R.drawable.icon_notice_12_selector);
        setNoticeIconRes(    R.drawable.icon_notice_12_selector);
        setWhiteIconRes(    R.drawable.icon_main_note_white);
        setBlueIconRes(    R.drawable.icon_main_note_blue);
        setBottomWhiteRes(    R.drawable.btn_main_bott_note_white);
        setBottomBlueRes(    R.drawable.btn_main_bott_note_blue);
        setCloudIconRes(    R.drawable.icon_main_note_cloud);
        setBottomBlueCloudRes(    R.drawable.btn_main_bott_note_blue_cloud);
        setBottomWhiteCloudRes(    R.drawable.btn_main_bott_note_white_cloud);
        // This makes "NOTE" the key that MenuType.fromCode uses for this item.
        setCode(FunctionCode.NOTE.name());
    }

    @Override
    protected void launch(Context context, Intent action) {
        // Uncaught startActivity errors reach launchAt before it marks selection.
        context.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_NOTE));
    }
}
