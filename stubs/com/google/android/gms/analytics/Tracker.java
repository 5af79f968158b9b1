// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker
// (play-services-analytics is not served and needs a device): keeps the screen name and logs each
// hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null && !hit.containsKey("&cd")) {
            hit.put("&cd", screenName);
        }
        Log.d(TAG, "hit not sent (stand-in): " + hit);
    }
}
