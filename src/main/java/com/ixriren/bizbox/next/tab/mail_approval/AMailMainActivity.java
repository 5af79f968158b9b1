/*
 * Main mail approval screen. After the session check it clears the pending mail notification and
 * builds a new list fragment and detail fragment. initStartFragment receives both. Only the
 * ACTION_A_MAIL_MAIN action is handled; any other action calls finish(). onEvent passes a
 * fragment's data bundle to the fragment whose tag matches, and the tags are the intent action
 * constants.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.PushMessageData;

/**
 * 전자결재 - 메일결재 MainActivity.
 */
public class AMailMainActivity extends SlidingContentActivity
{
    private final static String TAG = AMailMainActivity.class.getSimpleName();
    public static final String EXTRA_IS_REDIRECT_REPLAY = "extra_is_redirect_replay";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // With no valid session, the notification is left and no fragments are built.
        if (!app.checkSessionData(this))
            return;

        // Clears any pending mail notification because the mail screen is now open.
        cancelNotification(BizboxGCMReceiver.GCM_NOTI_MAIL);
        initFragments();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only the intent from getIntent() is read in initFragments, so the incoming intent is used
        // only if setIntent has already replaced it.
        initFragments();
    }
    
    /** onCreate, onNewIntent 상관없이 실행 될 함수 이하 정의 */
    private void initFragments()
    {
        final Intent intent = getIntent();
        final String action = intent.getAction();

        // New instances are made on every call, so each onNewIntent replaces the fragments instead
        // of reusing the existing ones.
        BaseFragment mainFrag = new ApprovalMailFragment();
        MailApprovalDetailFragment detailFrag = new MailApprovalDetailFragment();

        if(IntentActions.ACTION_A_MAIL_MAIN.equals(action))
        {
            //전자결재 - 메일 > 전자결재 - 메일 메인 IntentActionConfig.ACTION_A_MAIL_MAIN
            AppLog.logDebug(TAG,"########### AMailMainActivity -- IntentActionConfig.ACTION_A_MAIL_MAIN -- AMailMainFragment ################");
            // Logs every extra as key and value, for debugging only; this has no effect on which
            // fragments are shown.
            if(intent.getExtras() != null)
            {
                Bundle extras = intent.getExtras();
                for(String key : extras.keySet())
                {
                    AppLog.logDebug(TAG,key + " : " + extras.get(key));
                }
            }
            AppLog.logDebug(TAG,"######################################");

            //전달받은 데이터가 있으면 메인 Fragment의 인자로 넘긴다
            if(intent.hasExtra("redirect_data") || intent.hasExtra("data3"))
            {
                // The whole extras bundle, not just the two checked keys, becomes the list
                // fragment's arguments. Without either key the list fragment starts with no
                // arguments.
                mainFrag.setArguments(intent.getExtras());
            }

        }
        else
        {
            //처리할 정보가 없음.
            finish();
        }

        // finish() does not return, so this call still runs when the action was not
        // ACTION_A_MAIL_MAIN.
        initStartFragment(mainFrag, detailFrag);
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData message)
    {
        return super.getPushNotificationAction(message);
    }

    @Override
    public void onRefresh()
    {
        // Result code 100 is set before the base refresh, matching the detail activity.
        setResult(100);
        super.onRefresh();
    }

    @Override
    public void onEvent(String fragmentTag, Bundle data)
    {
        AppLog.debug(TAG, "onMoveData() strFragmentTag:" + fragmentTag);
        //데이터 콜백 받아서 파라미터 값 바꿔주고 처리하기
        if(fragmentTag.equals(IntentActions.ACTION_A_MAIL_DETAIL))
        {
        	// The detail fragment reloads through loadArguments, while the list and search
        	// fragments use onInitData. A tag that matches none of the three actions is ignored.
        	MailApprovalDetailFragment aFrag = (MailApprovalDetailFragment)findFragmentByTag(fragmentTag);
			aFrag.loadArguments(data);
        }
		else if (fragmentTag.equals(IntentActions.ACTION_A_MAIL_MAIN))
		{
			ApprovalMailFragment aFrag = (ApprovalMailFragment) findFragmentByTag(fragmentTag);
			aFrag.onInitData(data);
		}
		else if (fragmentTag.equals(IntentActions.ACTION_A_MAIL_SEARCH))
		{
			MailApprovalSearchFragment aFrag = (MailApprovalSearchFragment) findFragmentByTag(fragmentTag);
			aFrag.onInitData(data);
		}
    }
}
