/*
 * Passes tag and message unchanged to AppLog.debug.
 */
package com.ixriren.bizbox.next.tab;

/**
 * Debug messages, written to the app log.
 */
public class DebugLog {

	public static void debug(String tag, String msg) {
		AppLog.debug(tag, msg);
	}
}
