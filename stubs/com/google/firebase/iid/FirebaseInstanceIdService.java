// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (not served at the
// version the code calls): a Service whose onTokenRefresh is called when it is started (the
// stand-in token never changes by itself).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binding returns null and the service stops after each start.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
