/*
 * Wraps AppVersionUtils for callers. getCurrentVersion passes straight through. checkLatestVersion
 * moves the store check onto a new thread and forwards its result to this class's own listener
 * interface.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;

/**
 * Checks in the background whether the store has another version of the app.
 */
public class AppVersionChecker {

	public interface OnVersionCheckListener {
		/**
		 * Called on a background thread.
		 *
		 * @param latestVersion the store's version, null when it could not be read
		 */
		void onVersionChecked(String latestVersion);
	}

	public static String getCurrentVersion(Context context) {
		return AppVersionUtils.getAppVersion(context);
	}

	/**
	 * Reads the store's version on a new thread and tells the listener there.
	 */
	public static void checkLatestVersion(final Context context, final OnVersionCheckListener listener) {
		// Only the application context goes into the thread, so the check does not keep a
		// shorter-lived context such as an Activity alive.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppVersionUtils.checkMarketVersion(appContext, new AppVersionUtils.OnVersionCheckListener() {
					@Override
					public void onVersionChecked(String newVersion) {
						if (listener != null) {
							listener.onVersionChecked(newVersion);
						}
					}
				});
			}
		}).start();
	}
}
