/*
 * Reads the installed version through AppInfo and the store version by loading the app's store
 * page with Jsoup. checkMarketVersion blocks while the page loads, so it must run off the main
 * thread. It calls a non-null listener exactly once, with the trimmed version text or with null.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.tab.AppLog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The installed app version and the version the store offers.
 */
public class AppVersionUtils {

	private static final String TAG = "AppVersionUtils";

	/** store page of an app, followed by its package name */
	private static final String MARKET_DETAILS_URL = "https://play.google.com/store/apps/details?hl=en&id=";

	private static final int TIMEOUT_MILLIS = 10000;

	public interface OnVersionCheckListener {
		/**
		 * @param newVersion the store's version, null when it could not be read
		 */
		void onVersionChecked(String newVersion);
	}

	public static String getAppVersion(Context context) {
		// A null context gives null instead of being passed to AppInfo.
		return context == null ? null : AppInfo.getAppVersion(context);
	}

	/**
	 * Reads the version from the store page of this app and tells the listener, on the calling
	 * thread (which must not be the main thread).
	 */
	public static void checkMarketVersion(Context context, OnVersionCheckListener listener) {
		String version = null;
		if (context != null) {
			try {
				Document document = Jsoup.connect(MARKET_DETAILS_URL + context.getPackageName()).timeout(TIMEOUT_MILLIS).get();
				// Takes the first element with itemprop="softwareVersion"; if the page has none,
				// version stays null.
				Element element = document.select("[itemprop=softwareVersion]").first();
				if (element != null) {
					version = element.text().trim();
				}
			} catch (Exception e) {
				// Any failure, network or parsing, is only logged, and the listener still runs
				// with null.
				AppLog.debug(TAG, "checkMarketVersion() " + e.getMessage());
			}
		}
		if (listener != null) {
			listener.onVersionChecked(version);
		}
	}
}
