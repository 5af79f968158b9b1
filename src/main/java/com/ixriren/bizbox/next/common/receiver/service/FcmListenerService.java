/*
 * Receives Firebase Cloud Messaging pushes and rebroadcasts them inside the app. The message's
 * data map is logged and copied key by key into a Bundle, while the notification part, when
 * present, is only logged and never copied. The Bundle travels as extras on a broadcast with the
 * FCM_RECEIVE action, so receivers of that action see only the data payload.
 */
package com.ixriren.bizbox.next.common.receiver.service;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Fcm 수신
 *
 */
public class FcmListenerService extends FirebaseMessagingService {
	
	private static final String TAG = "FcmListenerService";
	
	@Override
	public void onMessageReceived( RemoteMessage message ) {
		NextLog.infoAlways( TAG, "########################### FcmListenerService PUSH RAW DATA ##########################" );
		
		// A null message returns before anything is broadcast, after the opening banner has
		// already been logged.
		if ( message == null ) {
			return;
		}
		
		Map<String, String> data = message.getData();
		boolean let_data = data != null;
		boolean let_notification = message.getNotification() != null;
		
		Bundle bundle = new Bundle();
		
		if ( let_data ) {
			try {
				
				for ( String key : message.getData().keySet() ) {
					NextLog.infoAlways( TAG, "Data key=" + key + ", value=" + message.getData().get( key ) );
					bundle.putString( key, message.getData().get( key ) );
				}
			}
			catch ( Exception e ) {} // do nothing.
		}
		
		if ( let_notification ) {
			try {
				NextLog.infoAlways( TAG, "Notification key=title, value=" + message.getNotification().getTitle() );
				NextLog.infoAlways( TAG, "Notification key=body, value=" + message.getNotification().getBody() );
				NextLog.infoAlways( TAG, "Notification key=icon, value=" + message.getNotification().getIcon() );
				NextLog.infoAlways( TAG, "Notification key=color, value=" + message.getNotification().getColor() );
				NextLog.infoAlways( TAG, "Notification key=sound, value=" + message.getNotification().getSound() );
				NextLog.infoAlways( TAG, "Notification key=link, value=" + message.getNotification().getLink() );
				NextLog.infoAlways( TAG, "Notification key=tag, value=" + message.getNotification().getTag() );
			}
			catch ( Exception e ) {} // do nothing.
		}
		
		NextLog.infoAlways( TAG, "########################### FcmListenerService PUSH RAW DATA ##########################" );
		
		Intent intentFcmReceive = new Intent( "com.ixriren.bizbox.next.tab.push.FCM_RECEIVE" );
		intentFcmReceive.putExtras( bundle );
		// The second argument of sendBroadcast is the receiver permission, so only receivers
		// holding the permission named by NextApplication.language get this broadcast.
		sendBroadcast( intentFcmReceive, NextApplication.language );
	}

}
