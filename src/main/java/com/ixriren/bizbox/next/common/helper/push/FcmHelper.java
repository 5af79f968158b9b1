/*
 * Reads the current Firebase instance token and, when one exists, broadcasts it under
 * ACTION_REGISTRATION with the extra registration_id. Only receivers holding the permission named
 * by NextApplication.language get the broadcast.
 */
package com.ixriren.bizbox.next.common.helper.push;

import android.content.ContextWrapper;
import android.content.Intent;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.google.firebase.iid.FirebaseInstanceId;

public class FcmHelper {
	public static final String SENDER_ID = "YOUR_FCM_SENDER_ID";
	
	public static final String ACTION_REGISTRATION = "com.ixriren.bizbox.next.tab.push.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.ixriren.bizbox.next.tab.push.RECEIVE";
	public static final String ACTION_FCM_RECEIVE = "com.ixriren.bizbox.next.tab.push.FCM_RECEIVE";
	private static final String TAG = "GCMHelper";

	public static void registerFcm(ContextWrapper activity) {
		FirebaseInstanceId firebaseInstance = FirebaseInstanceId.getInstance();
		String token = firebaseInstance.getToken();
		NextLog.i(TAG, "------registerFCM()------" + activity + " ::: token=" + token);
		// getToken returns null while no token has been generated yet, and in that case nothing is
		// broadcast.
		if (token != null) {
			Intent intent = new Intent(ACTION_REGISTRATION);
			intent.putExtra("registration_id", token);
			activity.sendBroadcast(intent, NextApplication.language);
		}
	}
}
