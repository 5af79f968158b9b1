/*
 * Reacts to Firebase instance-ID token refreshes: each callback writes a debug log line and then
 * hands the refresh to FcmHelper.registerFcm, passing this service as the context.
 */
package com.ixriren.bizbox.next.common.receiver.service;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.helper.push.FcmHelper;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIDListenerService extends FirebaseInstanceIdService {

	private static final String TAG = "FcmInstanceIDListenerService";

	@Override
	public void onTokenRefresh() {

		NextLog.debugUnconditional(TAG, "FcmInstanceIDListenerService onTokenRefresh ");
		
		FcmHelper.registerFcm(FcmInstanceIDListenerService.this);
	}
}
