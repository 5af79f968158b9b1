/*
 * Sets up a sliding two-pane screen with a schedule day list and a resource detail fragment, each
 * given the launching intent's extras. It routes onEvent calls to whichever fragment matches the
 * event tag, and reports RESULT_OK on close.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewDayListFragment;

public class ResSchListDetailActivity extends SlidingContentActivity {

    private static final String TAG = ResSchListDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        // Any exception while creating or starting the fragments is printed, and the activity
        // stays without started panes.
        try {
            AppLog.logDebug(TAG, "onCreate()");

            Intent intent = getIntent();
            if (intent != null) {
                ScheduleDayListFragment listFragment = new ScheduleDayListFragment();
                listFragment.setArgs(intent.getExtras());

                ResDetailFragment detailFragment = new ResDetailFragment();
                detailFragment.setArgs(intent.getExtras());

                // The list fragment is passed first and the detail fragment second.
                initStartFragment(listFragment, detailFragment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClose() {
        setResult(RESULT_OK);
        super.onClose();
    }

    @Override
    public void onEvent(String strFragmentTag, Bundle bundle) {
        AppLog.debug(TAG, "onMoveData() strFragmentTag:" + strFragmentTag);

        // 자원 상세 프래그먼트.
        if (strFragmentTag.equals(IntentActions.ACTION_RES_DETAIL)) {
            // These values are read here only for logging; the whole bundle goes to
            // initDetailData.
            String strResSeq = bundle.getString("extra_res_seq");
            String strStartDate = bundle.getString("extra_start_date");

            AppLog.debug(TAG, "onMoveData() strResSeq:" + strResSeq + ", startDate:" + strStartDate);

            // Expects a fragment of this type to be registered under the tag; without one the call
            // throws.
            ResDetailFragment fragment = (ResDetailFragment) findFragmentByTag(strFragmentTag);
            fragment.initDetailData(bundle);
        }

        // 리스트 프래그먼트.
        else if (strFragmentTag.equals(IntentActions.ACTION_RES_LIST)) {
            ScheNewDayListFragment fragment = (ScheNewDayListFragment) findFragmentByTag(strFragmentTag);
            fragment.onInitData(bundle);
        }
    }

}
