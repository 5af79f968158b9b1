/*
 * Shows a reader list fragment built from the current intent's extras after a session check. It
 * does this at creation and again for each new intent delivered to the activity.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * 게시물 조회자 목록 화면
 * 
 */
public class NotiReadManActivity extends BaseContentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        openReaderList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes openReaderList read its extras rather than the original
        // launch intent's.
        setIntent(intent);
        openReaderList();
    }

    private void openReaderList() {
        ReaderListFragment list = new ReaderListFragment();
        Bundle b = this.getIntent().getExtras();

        list.setArguments(b);
        onOpen(list, false);
    }
}
