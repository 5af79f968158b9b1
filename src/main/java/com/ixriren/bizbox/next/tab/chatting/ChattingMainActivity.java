/*
 * Runs the messenger main screen, which has a list pane and a detail pane, and provides static
 * helpers that turn selected people into participant lists and check a participant limit. onCreate
 * passes the session check, may launch the main-launch screen first, then builds both panes from
 * one bundle. onNewIntent rebuilds both panes if either is missing; otherwise, for a TAG_CHAT_ROOM
 * action, it pushes the bundle into each pane's current child. The build helpers key employees by
 * id in a HashMap so duplicates collapse. Three of them add the current user and reject results
 * with fewer than two people. They return null on missing input.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.message.data.MsgReceiverItem;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 메신저 메인화면 Activity
 *
 */
public class ChattingMainActivity extends ChatExtrasBundler {

    /**
     * 참여자 제한수
     */
    public static int participantLimit = 100;

    /**
     * Never assigned here, so getCurrentEmployee() returns null unless it is set elsewhere.
     */
    private EmployeeInfo currentEmployee = null;
    public EmployeeInfo getCurrentEmployee() {
        return currentEmployee;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) this.getApplicationContext()).checkSessionData(ChattingMainActivity.this)) {
            return;
        }

        // The main-launch screen is started with this class named as the target, but this activity
        // still goes on to build its panes.
        if (PreferenceStore.getInstance(this).isChatInfoNotSeen()) {
            Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIN_LAUNCH);
            intent.putExtra("extra_target", ChattingMainActivity.class.getSimpleName());
            startActivity(intent);
        }

        showFragments(getIntent());
    }

    private void showFragments(Intent intent) {
        ChattingMainFragment mainFragment = new ChattingMainFragment();
        ChattingDetailFragment detailFragment = new ChattingDetailFragment();

        Bundle bundle = buildBundle(intent);
        mainFragment.setArguments(bundle);
        // Both panes receive the same Bundle built from one intent.
        detailFragment.setArguments(bundle);

        initStartFragment(mainFragment, detailFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logVerbose("ChattingMainActivity", "onStart() /****************************** applyMqttPahoServiceBinding() ------------");
        this.applyMqttPahoServiceBinding();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragmentChatHome = fragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_MAIN);
        Fragment fragmentChatDetail = fragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_DETAIL);

        // If either pane is missing, both are created anew, not just the missing one.
        boolean addFragment = (fragmentChatHome == null || fragmentChatDetail == null);

        if(addFragment) {
            showFragments(intent);
        } else {
            ChattingMainFragment mainFragment = (ChattingMainFragment) fragmentChatHome;
            ChattingDetailFragment detailFragment = (ChattingDetailFragment) fragmentChatDetail;
            Bundle bundle = buildBundle(intent);
            // The intent's action is compared with the chat room tag; with both panes present, any
            // other action is ignored.
            if (IntentActions.TAG_CHAT_ROOM.equals(intent.getAction())) {
                BaseFragment topHomeFragment = mainFragment.getCurrentFragment();
                if(topHomeFragment != null) {
                    topHomeFragment.onInitData(bundle);
                }

                // The new room data goes to the detail pane's current child.
                BaseFragment topDetailFragment = detailFragment.getCurrentFragment();
                if(topDetailFragment != null) {
                    topDetailFragment.onInitData(bundle);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the list of selected people who are not already in the room. For example, selected A,
     * B and C with room members B and D gives A and C. It returns null for a null context, no
     * selection or nothing loaded. If every selected person is already a member, it returns an
     * empty list instead. Unlike the other builders, it does not add the current user.
     */
    public static ArrayList<EmployeeInfo> buildParticipantList(Context context, NextSContext nextSContext, List<ChattingRoomParticipantInfo> initialChattingMemberList, List<OrgSelectedPerson> selectedPersonList) {
        if(nextSContext == null) {
            return null;
        }

        if(selectedPersonList == null || selectedPersonList.isEmpty()) {
            return null;
        }

        HashMap<String, EmployeeInfo> employeeInfoList = OrganizeHelper
                .getInstance(context, OrganizeHelper.ListMode.MESSENGER)
                .loadEmployees(selectedPersonList, nextSContext.getEmpSeq());

        if(employeeInfoList == null || employeeInfoList.isEmpty()) {
            return null;
        }

        if(initialChattingMemberList != null && !initialChattingMemberList.isEmpty()) {
            for(ChattingRoomParticipantInfo participantInfo : initialChattingMemberList) {
                if(participantInfo == null) {
                    continue;
                }

                String empSeq = participantInfo.getEmpSeq();
                // Members without an empSeq cannot match a map key, so they are skipped.
                if(empSeq == null || empSeq.length() == 0) {
                    continue;
                }

                /** 선택했다 하더라도 리스트에서 제거  */
                if(employeeInfoList.containsKey(empSeq)) {
                    // Map keys from loadEmployees are matched against member empSeq values, so a
                    // selected person already in the room is dropped.
                    employeeInfoList.remove(empSeq);
                }
            }
        }

        /**
         * 참여자 리스트 구성시, 유니크하게 구성되도록 Map 객체 사용
         * 리스트 내에 "key" 는 e_id(사원 seq)
         * */
        ArrayList<EmployeeInfo> result = new ArrayList<>();
        // The order follows HashMap iteration, so it is unspecified and not the selection order.
        result.addAll(employeeInfoList.values());

        return result;
    }

    /**
     * 받는 사람 List로 부터 참여자 리스트 구성
     */
    public static ArrayList<EmployeeInfo> buildFromReceivers(Context context, NextSContext nextSContext, List<MsgReceiverItem> selectReceiverList) {
        if(nextSContext == null) {
            return null;
        }

        if(selectReceiverList == null || selectReceiverList.isEmpty()) {
            return null;
        }

        HashMap<String, EmployeeInfo> employeeInfoMap = new HashMap<>();

        // Null receivers, receivers without employee info and receivers with an empty eid are
        // skipped; a repeated eid overwrites the earlier entry.
        for(MsgReceiverItem receiverItem : selectReceiverList) {
            if(receiverItem == null) {
                continue;
            }

            EmployeeInfo empInfo = receiverItem.getEmpInfo();
            if(empInfo == null) {
                continue;
            }

            String eid = empInfo.getEid();
            if(eid == null || eid.length() == 0) {
                continue;
            }

            employeeInfoMap.put(empInfo.getEid(), empInfo);
        }

        // Checked before the current user is added, so a list of only invalid receivers cannot
        // pass by counting the user alone.
        if(employeeInfoMap.isEmpty()) {
            return null;
        }

        EmployeeInfo myInfo = BizboxNextApplication.getEmployeeInfo(context, nextSContext);
        employeeInfoMap.put(myInfo.getEid(), myInfo); // 내 정보 추가

        // If the only valid receiver is the user, the map holds one entry after the put replaces
        // it, so null is returned. Any other valid receiver gives at least two.
        if(employeeInfoMap.size() < 2) {
            return null;
        }

        /**
         * 참여자 리스트 구성시, 유니크하게 구성되도록 Map 객체 사용
         * 리스트 내에 "key" 는 e_id(사원 seq)
         * */
        ArrayList<EmployeeInfo> result = new ArrayList<>();
        result.addAll(employeeInfoMap.values());

        return result;
    }

    /**
     * Employee List 부터 참여자 리스트 구성
     */
    public static ArrayList<EmployeeInfo> buildFromEmployees(Context context, NextSContext nextSContext, List<EmployeeInfo> selectEmployeeList) {
        if(nextSContext == null) {
            return null;
        }

        if(selectEmployeeList == null || selectEmployeeList.isEmpty()) {
            return null;
        }

        HashMap<String, EmployeeInfo> employeeInfoMap = new HashMap<>();

        // Applies the same skip and deduplication rules as buildFromReceivers, but reads the id
        // straight from each EmployeeInfo.
        for(EmployeeInfo empInfo : selectEmployeeList) {
            if(empInfo == null) {
                continue;
            }

            String eid = empInfo.getEid();
            if(eid == null || eid.length() ==0) {
                continue;
            }

            employeeInfoMap.put(empInfo.getEid(), empInfo);
        }

        if(employeeInfoMap.isEmpty()) {
            return null;
        }

        EmployeeInfo myInfo = BizboxNextApplication.getEmployeeInfo(context, nextSContext);
        employeeInfoMap.put(myInfo.getEid(), myInfo); // 내 정보 추가

        if(employeeInfoMap.size() < 2) {
            return null;
        }

        /**
         * 참여자 리스트 구성시, 유니크하게 구성되도록 Map 객체 사용
         * 리스트 내에 "key" 는 e_id(사원 seq)
         * */
        ArrayList<EmployeeInfo> result = new ArrayList<>();
        result.addAll(employeeInfoMap.values());

        return result;
    }

    public static ArrayList<EmployeeInfo> buildFromSelectedPersons(Context context, NextSContext nextSContext, List<OrgSelectedPerson> selectedPersonList) {
        if(nextSContext == null) {
            return null;
        }

        if(selectedPersonList == null || selectedPersonList.isEmpty()) {
            return null;
        }

        // Loads employees for the selection without the empSeq filter argument that
        // buildParticipantList passes.
        HashMap<String, EmployeeInfo> employeeInfoMap = OrganizeHelper
                .getInstance(context, OrganizeHelper.ListMode.MESSENGER)
                .loadEmployees(selectedPersonList);

        if(employeeInfoMap == null || employeeInfoMap.isEmpty()) {
            return null;
        }

        EmployeeInfo myInfo = BizboxNextApplication.getEmployeeInfo(context, nextSContext);
        employeeInfoMap.put(myInfo.getEid(), myInfo); // 내 정보 추가

        // Selecting only oneself yields one map entry here and is rejected.
        if(employeeInfoMap.size() < 2) {
            return null;
        }

        /**
         * 참여자 리스트 구성시, 유니크하게 구성되도록 Map 객체 사용
         * 리스트 내에 "key" 는 e_id(사원 seq)
         * */
        ArrayList<EmployeeInfo> result = new ArrayList<>();
        result.addAll(employeeInfoMap.values());

        return result;
    }

    /**
     * 채팅 참여자에 대한 유효성 검사 인원수 제한.
     * @param currentActivity
     * @param mContext
     * @param selectedPersonList
     * @param isFinishCurrentActivity
     */
    public static ArrayList<EmployeeInfo> selectChattingMembers(final Activity currentActivity, NextSContext mContext, List<OrgSelectedPerson> selectedPersonList, final boolean isFinishCurrentActivity) {
        // Chains buildFromSelectedPersons and checkParticipantLimit; any failed step returns null,
        // with a toast or dialog shown only at the last two checks.
        if(currentActivity == null) {
            return null;
        }
        if(mContext == null) {
            return null;
        }

        if(selectedPersonList == null || selectedPersonList.isEmpty()) {
            return null;
        }

        ArrayList<EmployeeInfo> employeeList = buildFromSelectedPersons(currentActivity, mContext, selectedPersonList);
        int participantCount = (employeeList == null)
                ? 0 : employeeList.size();

        // A null list from the builder counts as zero, so a selection that loads no one also shows
        // the toast.
        if(participantCount <= 1) { // self 포함된 것이므로 1보다 이하의 경우는 유효하지 않은 대화상대
            Toast.makeText(currentActivity, R.string.chatting_not_send_same_recv_empseq, Toast.LENGTH_SHORT).show();
            return null;
        }

        // The limit dialog may be shown here, and the activity is finished on dismiss if
        // requested.
        if(!checkParticipantLimit(currentActivity, employeeList, isFinishCurrentActivity)) {
            return null;
        }

        return employeeList;
    }

    /**
     *  최대 참여 인원수 체크
     * @param mActivity
     * @param employeeList
     * @param isFinishCurrentActivity
     */
    public static boolean checkParticipantLimit(final Activity mActivity, List<?> employeeList, final boolean isFinishCurrentActivity) {
        // Any list type is accepted because only its size is checked; null or empty input fails
        // without showing any UI.
        if(mActivity == null) {
            return false;
        }

        if(employeeList == null || employeeList.isEmpty()) {
            return false;
        }

        // With the limit at 100, a list of 99 passes and a list of 100 shows the dialog and fails,
        // so at most 99 participants are allowed.
        if(participantLimit <= employeeList.size()) {
            DialogHelper.showDialog(mActivity, null, mActivity.getString(R.string.chatting_error_limit_participant, String.valueOf(participantLimit)), new DismissCallback() {
                @Override
                public void onDismiss() {
                    // The activity is finished only when the user dismisses the dialog, not at the
                    // moment the check fails.
                    if(isFinishCurrentActivity) {
                        mActivity.finish();
                    }
                }
            });
            // Returns right away while the dialog is still showing, so callers stop before the
            // user responds.
            return false;
        }
        return true;
    }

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

    @Override
    public void onEvent(String tag, Bundle params) {
        // Events without a tag are ignored.
        if(tag == null) {
            return;
        }

        if(tag.equals(IntentActions.TAG_CHAT_ROOM) || tag.equals(IntentActions.ACTION_ROOM_UPDATE)) {
            ChattingDetailFragment detailFragment = (ChattingDetailFragment)findFragmentByTag(IntentActions.TAG_CHAT_DETAIL);
            if(detailFragment == null) {
                return;
            }
            // The event tag is written into the caller's params bundle, so the detail pane can
            // tell a room-open event from a room-update event.
            params.putString("extra_set_chatting_detail", tag);
            detailFragment.onInitData(params);
        }
        else if(tag.equals(IntentActions.TAG_CHAT_MAIN)) {
            ChattingMainFragment mainFragment = (ChattingMainFragment)findFragmentByTag(tag);
            if(mainFragment == null) {
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The chat room fragment lives in the detail pane's child fragment manager, not the
        // activity's own manager.
        FragmentManager childFragmentManager = fragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_DETAIL).getChildFragmentManager();
        ChattingRoomFragment roomFragment = (ChattingRoomFragment)childFragmentManager.findFragmentByTag(IntentActions.TAG_CHAT_ROOM);

        // chat room popup dismiss
        boolean isPopupDismissed = (roomFragment != null && roomFragment.dismissPopups());
        // A back press that closed popups is consumed; only a press with no open popups navigates
        // back.
        if(!isPopupDismissed) {
            super.onBackPressed();
        }
    }
}
