/*
 * Deprecated IntentService whose worker thread is named RegistrationIntentService and whose
 * onHandleIntent body is empty, so delivered intents produce no work.
 */
package com.ixriren.bizbox.next.common.receiver.service;

import android.app.IntentService;
import android.content.Intent;

@Deprecated
public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegistrationIntentService";

	public RegistrationIntentService() {
		super( "RegistrationIntentService" );
	}

	@Override
	protected void onHandleIntent( Intent intent ) {
	}

}
