// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics
// (play-services-analytics is not served and needs a device): hands out trackers that only log.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker's configuration resource is not read by the stand-in. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
