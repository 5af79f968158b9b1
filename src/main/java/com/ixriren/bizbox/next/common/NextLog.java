/*
 * Writes messages to Android logcat at debug, info, warn and error levels, splitting each message
 * into pieces of at most 1000 characters. The five level methods check
 * NextApplication.isLoggingEnabled and prefix the tag with NextS_Common_. The Forced, Always,
 * Unconditional and Plain variants cut the message the same way and pass each piece to one of
 * those level methods, so their output still depends on the logging flag. The short aliases and
 * print forward the message unchanged to a level method.
 */
package com.ixriren.bizbox.next.common;

import android.util.Log;

/** Log Helper Class (메시지는 1000자 단위로 나누어 출력) */
public class NextLog {

	/**
	 * Logging enabled
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            Message
	 */
	public static void debug(String tag, String msg) {

        // A null message logs nothing. An empty message still passes through the loop once and
        // logs one empty line.
        if (msg == null)
            return;

        if (NextApplication.isLoggingEnabled()) {
            // idx runs from 0 to length/1000 inclusive. For 2500 characters that is idx 0, 1 and
            // 2, giving the ranges [0,1000), [1000,2000) and [2000,2500) once end is clamped to
            // the length.
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                // Every tag gets the NextS_Common_ prefix, so filtering logcat on that prefix
                // shows all output from this class.
                Log.d("NextS_Common_" + tag, msg.substring(start, end));
            }
        }
	}

	/**
	 * Logging enabled
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            Message
	 */
	public static void info(String tag, String msg) {

        if (msg == null)
            return;

        if (NextApplication.isLoggingEnabled()) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                Log.i("NextS_Common_" + tag, msg.substring(start, end));
            }
        }
	}

	public static void warn(String tag, String msg) {

        if (msg == null)
            return;
        if (NextApplication.isLoggingEnabled()) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                Log.w("NextS_Common_" + tag, msg.substring(start, end));
            }
        }
	}

	public static void error(String tag, String msg) {

        if (msg == null)
            return;

        if (NextApplication.isLoggingEnabled()) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                Log.e("NextS_Common_" + tag, msg.substring(start, end));
            }
        }
	}

	/**
	 * The exception is attached to every piece, so its stack trace is printed once per piece; a
	 * 2500-character message prints it three times.
	 */
	public static void errorWithException(String tag, String msg, Exception e) {

        if (msg == null)
            return;
        if (NextApplication.isLoggingEnabled()) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                Log.e("NextS_Common_" + tag, msg.substring(start, end), e);
            }
        }
	}

	/**
	 * @param tag
	 *            TAG
	 * @param msg
	 *            Message
	 */
	public static void debugForced(String tag, String msg) {

        if (msg == null)
            return;

        // This method has no logging check of its own, but it hands each piece to debug, which
        // checks the flag, so nothing is written while logging is disabled. debug receives pieces
        // no longer than 1000 characters.
        for (int idx = 0; idx <= msg.length() / 1000; idx++) {
            int start = (idx * 1000);
            int end = (idx + 1) * 1000;
            if (end > msg.length()) {
                end = msg.length();
            }
            NextLog.debug(tag, msg.substring(start, end));
        }
	}

	public static void errorForced(String tag, String msg, Exception e) {

        if (msg == null)
            return;
        // With a null exception the pieces go to error. Otherwise they go to errorWithException,
        // which attaches the stack trace to every piece.
        if (e == null) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                NextLog.error(tag, msg.substring(start, end));
            }
        } else {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                NextLog.errorWithException(tag, msg.substring(start, end), e);
            }
        }
	}

	public static void debugAlways(String tag, String msg) {

        if (msg == null)
            return;
        // Same chunk-then-debug path as debugForced, so it is still subject to the logging flag.
        for (int idx = 0; idx <= msg.length() / 1000; idx++) {
            int start = (idx * 1000);
            int end = (idx + 1) * 1000;
            if (end > msg.length()) {
                end = msg.length();
            }
            NextLog.debug(tag, msg.substring(start, end));
        }
	}

	public static void infoForced(String tag, String msg) {

        if (msg == null)
            return;
        // Chunks the message and passes each piece to info, which applies the logging flag.
        for (int idx = 0; idx <= msg.length() / 1000; idx++) {
            int start = (idx * 1000);
            int end = (idx + 1) * 1000;
            if (end > msg.length()) {
                end = msg.length();
            }
            NextLog.info(tag, msg.substring(start, end));
        }

	}

	public static void debugPlain(String tag, String msg) {

        if (msg == null)
            return;
        for (int idx = 0; idx <= msg.length() / 1000; idx++) {
            int start = (idx * 1000);
            int end = (idx + 1) * 1000;
            if (end > msg.length()) {
                end = msg.length();
            }
            // A null exception is passed to errorWithException, so the pieces appear at error
            // level rather than debug, with no stack trace.
            NextLog.errorWithException(tag, msg.substring(start, end), null);
        }
	}

	public static void errorAlways(String tag, String msg, Exception e) {
        if (msg == null)
            return;
        // Same dispatch as errorForced: a null exception goes to error, anything else to
        // errorWithException.
        if (e == null) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                error(tag, msg.substring(start, end));
            }
        } else {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                errorWithException(tag, msg.substring(start, end), e);
            }
        }
    }

	public static void debugUnconditional(String tag, String msg) {

        if (msg == null)
            return;
        // Another copy of the chunk-then-debug pattern; the output still depends on the logging
        // flag.
        for (int idx = 0; idx <= msg.length() / 1000; idx++) {
            int start = (idx * 1000);
            int end = (idx + 1) * 1000;
            if (end > msg.length()) {
                end = msg.length();
            }
            NextLog.debug(tag, msg.substring(start, end));
        }
	}

	public static void infoAlways(String tag, String msg) {

        if (msg == null)
            return;
        // Identical in effect to infoForced.
        for (int idx = 0; idx <= msg.length() / 1000; idx++) {
            int start = (idx * 1000);
            int end = (idx + 1) * 1000;
            if (end > msg.length()) {
                end = msg.length();
            }
            NextLog.info(tag, msg.substring(start, end));
        }
	}

	public static void errorUnconditional(String tag, String msg, Exception e) {

        if (msg == null)
            return;
        // Identical in effect to errorForced and errorAlways.
        if (e == null) {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                error(tag, msg.substring(start, end));
            }
        } else {
            for (int idx = 0; idx <= msg.length() / 1000; idx++) {
                int start = (idx * 1000);
                int end = (idx + 1) * 1000;
                if (end > msg.length()) {
                    end = msg.length();
                }
                errorWithException(tag, msg.substring(start, end), e);
            }
        }
	}

	// Short names that the receiver and the web view call.

	public static void d(String tag, String msg) {
		// These aliases add no chunking of their own. The level method they call splits the
		// message and applies the logging flag.
		debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void e(String tag, String msg, Exception e) {
		errorWithException(tag, msg, e);
	}

	public static void print(String tag, String msg) {
		debug(tag, msg);
	}
}
