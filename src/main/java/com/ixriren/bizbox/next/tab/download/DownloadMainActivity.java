/*
 * Hosts the download screens. After the application confirms the session data, it picks a fragment
 * from the launching intent's action: either the downloaded-file list or the folder picker used to
 * move a file. It also forwards successful results for one request code to the fragment registered
 * under the download-file tag.
 */
package com.ixriren.bizbox.next.tab.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.base.TabListener;

public class DownloadMainActivity extends SlidingContentActivity implements TabListener {

    private static final String TAG = DownloadMainActivity.class.getSimpleName();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // When the session check fails, the method returns before any layout or fragment is set.
        if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
            return;
        }

        setContentView( R.layout.frame_content );

        initFragment();
    }

    private void initFragment() {
        BaseFragment fragment = null;

        // 인텐트 액션에 따라 표시할 프래그먼트를 고른다.
        String action = getIntent().getAction();
        if (IntentActions.ACTION_DOWNLOAD_FILE.equals(action)) {
            fragment = new DownloadFileFragment();
        } else if (IntentActions.ACTION_DOWNLOAD_FILE_MOVE.equals(action)) {
            fragment = new FileMoveFragment();
        } else {
            // Any other action closes the activity.
            finish();
        }
        onOpen(fragment, false);
    }

    public void onClickSearch(View view) {

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        if ( resultCode == RESULT_OK ) {
            AppLog.logDebug( TAG, "onActivityResult:" + requestCode );
            // Only this request code is passed on, and only with RESULT_OK. The fragment is looked
            // up by the download-file action tag and gets the result through onActivityResult2.
            if ( requestCode == 8001 ) {
                ((BaseFragment) findFragmentByTag(IntentActions.ACTION_DOWNLOAD_FILE)).onActivityResult2( requestCode, resultCode, data );
            }
        }
    }
}
