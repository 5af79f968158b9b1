// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (not served at
// the version the code calls; needs Play services). Nothing arrives from Firebase: a test delivers
// a message with deliver(service, message), or starts the service with an intent of action
// com.google.android.c2dm.intent.RECEIVE whose extras are the message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * deliver calls onMessageReceived on the caller's thread, while Firebase calls it on a background
 * thread; other actions are ignored.
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(RemoteMessage message) {
    }

    /** Hands a message to the service as Firebase would. */
    public static void deliver(FirebaseMessagingService service, RemoteMessage message) {
        service.onMessageReceived(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            deliver(this, new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
