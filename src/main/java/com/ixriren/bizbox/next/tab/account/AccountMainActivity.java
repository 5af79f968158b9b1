/*
 * Hosts the account screens. onCreate stops early when the application's session check fails, and
 * otherwise starts the main and inquiry fragments. onEvent routes each event bundle to the
 * fragment registered under the same tag.
 */
package com.ixriren.bizbox.next.tab.account;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;

/**
 * 거래내역 조회 & 등록에 관련된 액티비티입니다.<br>
 * 메뉴의 주요 Fragment가 교체되는 역할을 합니다.<br>
 *
 */
public class AccountMainActivity extends SlidingContentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips fragment setup entirely when checkSessionData reports no valid
        // session.
        if ( ! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;

        this.initStartFragment(new AccountMainFragment(), new AccountInquiryFragment());
    }

    @Override
    public void onEvent(String tag, Bundle bundle) {
        // The tag both picks the branch and looks up the fragment, so the fragment stored under a
        // tag must be of the class cast here. A tag matching none of the branches is ignored.
        if (tag.equals(IntentActions.ACCOUNT_INQUIRY)) { // 거래내역
            ((AccountInquiryFragment) findFragmentByTag(tag)).onInitData(bundle);
        } else if (tag.equals(IntentActions.ACCOUNT_INFO_LIST)) {
            ((AccountInfoListFragment) findFragmentByTag(tag)).onInitData(bundle);
        } else if (tag.equals(IntentActions.ACCOUNT_SELECT)) { // 계좌선택
            ((AccountSelectFragment) findFragmentByTag(tag)).onInitData(bundle);
        } else if (tag.equals(IntentActions.ACCOUNT_WRITE)) { // write
            ((AccountWriteFragment) findFragmentByTag(tag)).onInitData(bundle);
        }
    }
}
