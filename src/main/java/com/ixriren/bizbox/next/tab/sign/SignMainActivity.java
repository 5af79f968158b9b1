/*
 * Runs the approval screen as a list fragment with a detail fragment beside it, after a session
 * check. When the sign feature is on and the intro has not been seen, it launches the intro first
 * and builds the fragments only when that screen returns. Otherwise it clears the e-approval
 * notification and builds them at once. The intent action decides which fragment receives the
 * extras, onEvent forwards detail requests to the side fragment, and expanded tracks the state of
 * the side fragment's expand button for onClose.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;

/**
 * 결재 메인 액티비티
 */
public class SignMainActivity extends SlidingContentActivity {
    private SignListFragment mainFragment;
    private SignDetailFragment sideFragment;
    /**
     * Starts false. onClose flips it on each call and sets the matching button image.
     */
    public boolean expanded = false;

    private static final int REQUEST_CODE_SIGN_MAIN = 100;  // 안내 화면 요청 코드

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this))
            return;

        PreferenceStore pref = PreferenceStore.getInstance(this);
        if (pref.isSignFeatureEnabled(sContext)) {
            // Fragments are not built here. onActivityResult builds them when
            // REQUEST_CODE_SIGN_MAIN comes back, whatever the result code is.
            if (pref.isSignInfoNotSeen()) {
                // 안내 화면을 보여준다.
                Intent infoIntent = IntentFactory.createIntent(true, IntentActions.ACTION_SIGN_INTRO);
                infoIntent.putExtra("extra_target", SignMainActivity.class.getSimpleName());
                startActivityForResult(infoIntent, REQUEST_CODE_SIGN_MAIN);
            } else {
                // GCM 타입 설정
                cancelNotification(BizboxGCMReceiver.GCM_NOTI_EAPPROVAL);

                initFragments();
            }
        } else {
            // GCM 타입 설정
            cancelNotification(BizboxGCMReceiver.GCM_NOTI_EAPPROVAL);

            initFragments();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFragments();
    }

    /**
     * 프레그먼트들을 초기화한다.
     */
    private void initFragments() {
        String action = getIntent().getAction();

        // Both fragments are created again on every call, so a new intent replaces the previous
        // pair. Only one of them receives the extras, chosen by action. Any other action gives
        // neither of them extras.
        mainFragment = new SignListFragment();
        sideFragment = new SignDetailFragment();


        if (IntentActions.ACTION_SIGN_LIST.equals(action)) {
            mainFragment.setExtras(getIntent().getExtras());
        } else if (IntentActions.ACTION_SIGN_DETAIL.equals(action)) {
            sideFragment.setExtras(getIntent().getExtras());
        }
        initStartFragment(mainFragment, sideFragment);
    }

    @Override
    public void onEvent(String tag, Bundle param) {
        // Only ACTION_SIGN_DETAIL events are handled, by handing the bundle to the side fragment
        // created in initFragments. Other tags are ignored.
        if (tag.equals(IntentActions.ACTION_SIGN_DETAIL)) {
            sideFragment.onInitData(param);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SIGN_MAIN) {
            // GCM 타입 설정
            cancelNotification(BizboxGCMReceiver.GCM_NOTI_EAPPROVAL);

            initFragments();
        }
    }

    @Override
    public void onClose() {
        // Looks up the detail fragment by tag and swaps its second right button image: the expand
        // image when leaving the expanded state, the small image when entering it. The list frame
        // is toggled even when no detail fragment is found.
        SignDetailFragment sideFragment = (SignDetailFragment) findFragmentByTag(IntentActions.ACTION_SIGN_DETAIL);
        if (sideFragment != null) {
            if(expanded) {
                sideFragment.changeRightSecondButtonImage(R.drawable.nav_btn_expand_selector);
                expanded = false;
            }
            else {
                sideFragment.changeRightSecondButtonImage(R.drawable.nav_btn_small_selector);
                expanded = true;
            }
        }
        toggleListFrame();
    }
}
