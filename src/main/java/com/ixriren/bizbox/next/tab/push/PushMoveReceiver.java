/*
 * Receives broadcasts about tapped push notifications and decides which screen to open. onReceive
 * parses the JSON extra into a PushMessageData and passes it to setPushMoveDataProcess. That
 * method builds a redirect bundle through PushDataHandler and inspects the application context and
 * the most recent task. It either sends the user through IntentActions.startRedirect or opens the
 * push target screen directly.
 */
package com.ixriren.bizbox.next.tab.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.main.LoginActivity;

import java.util.List;

/**
 * 푸쉬 메시지 수신 후 각 이벤트 타입별 메시지로부터 수신된 데이터를 이동할 화면으로 처리하기 위한 브로드캐스트 리시버.
 */
public class PushMoveReceiver extends BroadcastReceiver {

	private static final String TAG = "PushMoveReceiver";

	public static final String NOTIFICATION_ACTION = "com.ixriren.bizbox.next.tab.PUSH_MOVE_NOTIFICATION";
	public static final String NOTIFICATION_UNREGISTER_ACTION = "com.ixriren.bizbox.next.tab.PUSH_MOVE_NOTI_UNREGISTER";
	public static final String EXTRA_PUSH_DATA = "push_data";

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (NOTIFICATION_ACTION.equals(action)) {

			PushMessageData pushData = null;
			try {
				// The extra must hold the JSON form of PushMessageData. Bad or missing JSON is
				// only printed, and the broadcast is then ignored.
				pushData = JsonUtils.fromJson(intent.getStringExtra(EXTRA_PUSH_DATA), PushMessageData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (pushData == null)
				return;

			setPushMoveDataProcess(context, pushData);

		} else if (NOTIFICATION_UNREGISTER_ACTION.equals(action)) {

			clearAbortBroadcast();
		}
	}

	public static void setPushMoveDataProcess(Context context, PushMessageData pushData) {

		if( pushData.getData() != null ) {
			AppLog.info(TAG, pushData.getData().toString());
		}
		// Built before any branch, so every redirect path below uses the same bundle.
		Bundle oavBundle = PushDataHandler.getRedirectData(pushData);

		// 단순 이동으로 처리하지 않고 상태에 따라서 처리
		if (((BizboxNextApplication) context.getApplicationContext()).getNextSContext() == null) {
			IntentActions.startRedirect(context, false, oavBundle);
			return;	// 다음 처리 없음
		} else {
			// Asks for at most 2 tasks and inspects only the first, which is the most recent task.
			List<ActivityManager.RunningTaskInfo> taskStatck = getActivityStatck(context, 2);
			if (taskStatck == null || taskStatck.isEmpty()) {
				IntentActions.startRedirect(context, false, oavBundle);
				return;	// 다음 처리 없음
			}

			// 태스크 스텍 체크
			ActivityManager.RunningTaskInfo task = taskStatck.get(0);
			ComponentName topComponentName = task.topActivity;
			ComponentName baseComponentName = task.baseActivity;
			String topPackageName = topComponentName.getPackageName();
			String topClassName = topComponentName.getClassName();
			String basePackageName = baseComponentName.getPackageName();
			String baseClassName = baseComponentName.getClassName();
			AppLog.trace(TAG, "(PushMoveReceiver)topComponentName : " + topComponentName.toShortString());
			AppLog.trace(TAG, "(PushMoveReceiver)baseComponentName : " + baseComponentName.toShortString());
			// Direct navigation is tried only when both the base and the top of the task belong to
			// this app. Any other task goes through redirect.
			if (basePackageName.equals(context.getPackageName()) && topPackageName.equals(context.getPackageName())) {

				if (baseClassName.equals(C2dmActivity.class.getName())) {
					// 태스크의 기본 액티비티가 C2dmActivity인 경우
					IntentActions.startRedirect(context, false, oavBundle);
					return;	// 다음 처리 없음
				} else if (topClassName.equals(LoginActivity.class.getName())) {
					// 현재 로그인 액티비티 활성화 중인 경우
					IntentActions.startRedirect(context, false, oavBundle);
					return;	// 다음 처리 없음
				} else {
					// 그 밖의 경우 푸시 대상 화면으로 이동
					if (BizboxNextApplication.checkActionType(context, pushData.getRedirectActionType())) {
						// Opens the target only if the resolved action type passes
						// checkActionType. A failed check or a null intent does nothing at all.
						Intent onGoingIntent = BizboxNextApplication.createPushIntent(context, pushData.getEventType(), pushData.getEventSubType(), pushData.getPushData(), false);
						if(onGoingIntent != null) {
							// NEW_TASK is required because a receiver's context is not an
							// Activity. SINGLE_TOP reuses the target if it is already on top.
							onGoingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(onGoingIntent);
						}
					}
				}
			} else {
				IntentActions.startRedirect(context, false, oavBundle);
				return;
			}
		}
	}

	/**
	 * Get activity stack
	 */
	private static List<ActivityManager.RunningTaskInfo> getActivityStatck(Context context, int index) {
		// A zero or negative limit becomes 10. getRunningTasks is limited by the platform on newer
		// Android versions, mostly to the caller's own tasks.
		if (index == 0 || index < 0) {
			index = 10;
		}
		ActivityManager mManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return mManager.getRunningTasks(index);
	}

}
