/*
 * Static builders for Intents. One path sets an action and, when asked, the default category; one
 * views a URL; one opens the dialer. The many named variants only forward to the two createIntent
 * overloads, so they differ in name alone.
 */
package com.ixriren.bizbox.next.common.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that screens start: in-app screens by action name, links by URL, calls by
 * number.
 */
public class IntentFactory {

	/**
	 * Intent for an action. With inApp the intent carries the default category, which the app's
	 * own screens declare for their actions.
	 */
	public static Intent createIntent(boolean inApp, String action) {
		Intent intent = new Intent(action);
		if (inApp) {
			// Without inApp, the intent carries only its action.
			intent.addCategory(Intent.CATEGORY_DEFAULT);
		}
		return intent;
	}

	public static Intent create(boolean inApp, String action) {
		return createIntent(inApp, action);
	}

	public static Intent createDetailIntent(boolean inApp, String action) {
		return createIntent(inApp, action);
	}

	public static Intent createActionIntent(boolean inApp, String action) {
		return createIntent(inApp, action);
	}

	public static Intent createSelectIntent(boolean inApp, String action) {
		return createIntent(inApp, action);
	}

	public static Intent createSelectRecipientIntent(boolean inApp, String action) {
		return createIntent(inApp, action);
	}

	public static Intent createOrgChartIntent(boolean inApp, String action) {
		return createIntent(inApp, action);
	}

	/** ACTION_VIEW of the URL (web pages, market: links). */
	public static Intent createIntent(String url) {
		// Uri.parse does not validate the text, so a malformed URL shows up only when the intent
		// is started.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	public static Intent createViewIntent(String url) {
		return createIntent(url);
	}

	public static Intent createUrlIntent(String url) {
		return createIntent(url);
	}

	/** Opens the dialer on the number; a "tel:" prefix is added when missing. */
	public static Intent createCallIntent(String number) {
		// A number without the prefix gets one: 123 becomes tel:123, while tel:123 is used as
		// given. ACTION_DIAL only fills in the dialer and places no call.
		String tel = number != null && number.startsWith("tel:") ? number : "tel:" + number;
		return new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
	}
}
