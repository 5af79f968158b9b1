/*
 * Hosts the search screen. On creation it starts a TSEARCH_MAIN intent, with this class's simple
 * name as "extra_target", when the preference store reports the search info as not yet seen. It
 * then opens a TotalSearchFragment whose arguments are this activity's intent extras. The fragment
 * is opened whether or not the info intent was started.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;

/**
 * 통합검색 프래그먼트 컨테이너 액티비티
 */

public class TSearchMainActivity extends SlidingContentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PreferenceStore.getInstance(this).isTSearchInfoNotSeen()) {
            Intent intent = IntentFactory.create(true, IntentActions.TSEARCH_MAIN);
            intent.putExtra("extra_target", TSearchMainActivity.class.getSimpleName());
            startActivity(intent);
        }

        initFragment();
    }

    private void initFragment() {
        BaseFragment searchFragment = new TotalSearchFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then gets
        // null arguments.
        searchFragment.setArguments(getIntent().getExtras());
        onOpen(searchFragment, false);
    }
}
