/*
 * Holds an application context statically so that getLastLocation can later be called without a
 * context.
 */
package com.ixriren.bizbox.next.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Set up once when the login screen starts; afterwards the web bridge can ask for the device's
 * last known location.
 */
public class ActivitySetup {

	private static Context appContext;

	public static void setup(Activity activity) {
		// The application context is kept instead of the activity, so the static field does not
		// keep the activity alive.
		appContext = activity.getApplicationContext();
	}

	/**
	 * The newest last known location among the providers; null before setup, without location
	 * permission, or when no provider has one.
	 */
	public static Location getLastLocation() {
		Context context = appContext;
		if (context == null) {
			return null;
		}
		// Either fine or coarse permission is enough; only when both are denied is null returned.
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		// Only enabled providers are asked, and the newest fix by time wins, so a network fix at
		// time 2000 beats a GPS fix at 1000.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
