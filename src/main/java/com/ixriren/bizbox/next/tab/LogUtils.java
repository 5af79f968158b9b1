/*
 * Shorthand that hands tag and message straight to AppLog.debug.
 */
package com.ixriren.bizbox.next.tab;

/**
 * Short form of the app log.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		AppLog.debug(tag, msg);
	}
}
