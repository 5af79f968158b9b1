/*
 * Shows one note in a popup-mode NoteViewFragment built from the intent extras. A new intent
 * delivered to the running activity builds and opens a fresh fragment. Back presses go to the
 * fragment's finishFragment rather than the default handling.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class NoteNewViewActivity extends BaseContentActivity {

    NoteViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        openNoteView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets openNoteView read the new extras instead of those of
        // the launching intent.
        setIntent(intent);
        openNoteView();
    }

    private void openNoteView() {
        fragment = new NoteViewFragment();
        fragment.setPopupMode(true);
        fragment.setArguments(getIntent().getExtras());
        onOpen(fragment, false);
    }

    @Override
    public void onBackPressed() {
        // Once a fragment has been opened, back is handed to it. The default back handling runs
        // only when no fragment exists.
        if (fragment != null)
            fragment.finishFragment();
        else
            super.onBackPressed();
    }
}
