/*
 * Opens straight into one chat detail pane built from the launching intent's extras. onCreate
 * first passes the session check, then builds a ChattingDetailFragment from buildBundle and opens
 * it. A later intent reuses that pane by passing the new bundle to its current child's onInitData,
 * rather than adding a second detail fragment. onStart binds the MQTT service each time the
 * activity becomes visible. A back press first lets the chat room fragment close its popups. The
 * MQTT and push overrides only delegate to the superclass.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;

/**
 * 채팅 빠른 이동 화면 Activity. 채팅을 클릭하면 바로 들어가는 기능
 */
public class ChattingDetailActivity extends ChatExtrasBundler {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed session check stops creation here, so no detail fragment is added.
        if (!((BizboxNextApplication) this.getApplicationContext()).checkSessionData(ChattingDetailActivity.this)) {
            return;
        }

        showDetailFragment(getIntent());
    }

    private void showDetailFragment(Intent intent) {
        ChattingDetailFragment detailFragment = new ChattingDetailFragment();
        Bundle bundle = buildBundle(intent);

        // The activity registers itself as the fragment's tab listener before the fragment is
        // opened.
        detailFragment.setTabListener(this);
        detailFragment.setArguments(bundle);

        onOpen(detailFragment, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logVerbose("ChattingDetailActivity", "onStart() /****************************** applyMqttPahoServiceBinding() ------------");
        // Binding in onStart rather than onCreate makes it run again after every stop and restart,
        // not only on first creation.
        this.applyMqttPahoServiceBinding();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent == null) {
            return;
        }

        Bundle bundle = buildBundle(intent);

        // An intent without usable extras leaves the current chat untouched instead of resetting
        // it.
        if(bundle == null || bundle.isEmpty()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragmentChatDetail = fragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_DETAIL);

        // If no detail fragment exists yet, one is created. Otherwise its current child is
        // re-initialised with the new extras, so no second fragment is stacked.
        boolean addDetail = (fragmentChatDetail == null);
        if(addDetail) {
            showDetailFragment(intent);
        } else {
            // The fragment under TAG_CHAT_DETAIL is assumed to be a ChattingDetailFragment; its
            // current child may be null, in which case the new bundle is dropped.
            BaseFragment detailFragment = ((ChattingDetailFragment) fragmentChatDetail).getCurrentFragment();
            if(detailFragment != null) {
                detailFragment.onInitData(bundle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment tagged TAG_CHAT_DETAIL may be absent. The chat room lives in that
        // fragment's child manager, not in the activity's manager.
        Fragment fragmentChatDetail = fragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_DETAIL);
        FragmentManager childFragmentManager = (fragmentChatDetail == null) ? null : fragmentChatDetail.getChildFragmentManager();
        ChattingRoomFragment roomFragment = (childFragmentManager == null) ? null : (ChattingRoomFragment)childFragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_ROOM);

        // chat room popup dismiss
        boolean isPopupDismissed = (roomFragment != null && roomFragment.dismissPopups());
        // When dismissPopups reports true, the press is consumed by closing popups, and the
        // activity only navigates back on a later press.
        if(!isPopupDismissed) {
            super.onBackPressed();
        }
    }

    /**
     * The MQTT and push callbacks below only forward to ChatExtrasBundler and add no behavior.
     */
    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType connectionStatusType) {
        super.onMqttConnectionStatus(connectionStatusType);
    }

    @Override
    public void onMqttMessage(String title, MQTTDataResponse responseData) {
        super.onMqttMessage(title, responseData);
    }

    @Override
    public void onMqttPushMessage(PushMessageData targetObject) {
        super.onMqttPushMessage(targetObject);
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData targetObject) {
        return super.getPushNotificationAction(targetObject);
    }
}
