// Stand-in for Realm's io.realm.Realm (not served; native storage): the app only initialises it
// at start and keeps no data in it, so init just records the application context.
package io.realm;

import android.content.Context;

public class Realm {

    private static Context applicationContext;

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // Only the context is kept; no native library, files or default configuration are set up,
        // unlike Realm.init.
        applicationContext = context.getApplicationContext();
    }
}
