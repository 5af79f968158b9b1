/*
 * Reports the app's own data use per day, for display and for the network log. Callers first check
 * availability and usage access, sending the user to the system settings when access is missing.
 * getRecentUsageHistory and getUsageHistorySince then turn a range into local midnights. readDays
 * asks the system's NetworkStatsManager, through NetworkUsageReader, for this app's uid one day at
 * a time. Without access or below Android M, the lists come back empty rather than failing.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.core.http.NetworkLogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's own daily network use (mobile and Wi-Fi), read from the system's network statistics
 * (Android M and above, with usage access granted).
 */
public class NetworkUsageHistoryUtil {

	private static final String TAG = "NetworkUsageHistoryUtil";

	/**
	 * The network use of the app on one day.
	 */
	public static class NetworkUsageData {
		/** start of the day */
		private long timeStampe;
		private long mobileNetworkUsageData;
		private long wifiNetworkUsageData;

		public NetworkUsageData(long timeStampe, long mobileNetworkUsageData, long wifiNetworkUsageData) {
			this.timeStampe = timeStampe;
			this.mobileNetworkUsageData = mobileNetworkUsageData;
			this.wifiNetworkUsageData = wifiNetworkUsageData;
		}

		public long getTimeStampe() {
			return timeStampe;
		}

		/** bytes sent and received over mobile networks */
		public long getMobileNetworkUsageData() {
			return mobileNetworkUsageData;
		}

		/** bytes sent and received over Wi-Fi */
		public long getWifiNetworkUsageData() {
			return wifiNetworkUsageData;
		}

		/**
		 * The day in the device's date format, with the weekday when asked.
		 */
		public String getDate(Context context, boolean withWeekday) {
			// getDateFormat gives the device's short date format, and "EEE" the abbreviated
			// weekday in the default locale.
			String date = DateFormat.getDateFormat(context).format(timeStampe);
			if (withWeekday) {
				date += " (" + DateFormat.format("EEE", timeStampe) + ")";
			}
			return date;
		}
	}

	/**
	 * Whether the app's network use is reported for this session: the server offers the network
	 * log and the device can read the statistics.
	 */
	public static boolean isUsageCheckTarget(Context context, NextSContext sContext) {
		// The order matters: isUsageHistoryAvailable has already checked sContext for null before
		// isProtocolUrl is called on it.
		return isUsageHistoryAvailable(context, sContext) && sContext.isProtocolUrl(NetworkLogService.PID);
	}

	/**
	 * Whether the device can show the app's network use (Android M and above).
	 */
	public static boolean isUsageHistoryAvailable(Context context, NextSContext sContext) {
		return context != null && sContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Whether the user granted the app usage access.
	 */
	public static boolean hasUsageAccess(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		if (appOps == null) {
			return false;
		}
		// checkOpNoThrow returns a mode instead of throwing; MODE_DEFAULT, which leaves the
		// decision to the permission, counts here as not granted.
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
		return mode == AppOpsManager.MODE_ALLOWED;
	}

	/**
	 * Opens the system's usage access settings; the activity gets the request code back.
	 */
	public static void openUsageAccessSettingsForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
	}

	/**
	 * True when usage access is granted. Otherwise, when asked to, the listener is told once the
	 * user changes it and the usage access settings are opened.
	 */
	public static boolean checkUsageAccess(Context context, boolean request, AppOpsManager.OnOpChangedListener listener) {
		if (hasUsageAccess(context)) {
			return true;
		}
		if (request && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			if (appOps != null && listener != null) {
				// The listener is told of changes to this package's usage access from now on, not
				// only the next one.
				appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(), listener);
			}
			Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			if (!(context instanceof Activity)) {
				// Starting an activity from a context that is not an Activity needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		// Still false after asking, since the user answers in the settings later.
		return false;
	}

	/**
	 * The daily use of the last months, up to today (empty without usage access).
	 */
	public static List<NetworkUsageData> getRecentUsageHistory(Context context, int months) {
		Calendar from = startOfDay(System.currentTimeMillis());
		// Calendar.add keeps the day of month where it can, so months = 1 starts on the same day
		// last month, or that month's last day if it is shorter; today is included, ending now.
		from.add(Calendar.MONTH, -months);
		return readDays(context, from, startOfDay(System.currentTimeMillis()), true);
	}

	/**
	 * The daily use of the whole days after the day of the time given, up to yesterday.
	 */
	public static List<NetworkUsageData> getUsageHistorySince(Context context, long time) {
		// A time of 0 or less means there was no earlier report, and the range then starts one
		// month before today.
		Calendar from = startOfDay(time <= 0 ? System.currentTimeMillis() : time);
		if (time <= 0) {
			from.add(Calendar.MONTH, -1);
		} else {
			// The day of time itself is left out; when time falls today or later, from is after
			// yesterday and the list is empty.
			from.add(Calendar.DAY_OF_MONTH, 1);
		}
		Calendar yesterday = startOfDay(System.currentTimeMillis());
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		return readDays(context, from, yesterday, false);
	}

	/**
	 * The day's use (mobile and Wi-Fi together) as a size, e.g. "12.30 MB".
	 */
	public static String formatUsage(Context context, NetworkUsageData data) {
		return Formatter.formatFileSize(context, data.getMobileNetworkUsageData() + data.getWifiNetworkUsageData());
	}

	/**
	 * Midnight in the device's time zone, since Calendar.getInstance uses the default zone.
	 */
	private static Calendar startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static List<NetworkUsageData> readDays(Context context, Calendar from, Calendar to, boolean untilNow) {
		List<NetworkUsageData> list = new ArrayList<>();
		// hasUsageAccess is false below Android M, so the M-only calls below are never reached on
		// older devices.
		if (context == null || !hasUsageAccess(context)) {
			return list;
		}
		NetworkStatsManager statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
		if (statsManager == null) {
			return list;
		}
		NetworkUsageReader reader = new NetworkUsageReader(statsManager, Process.myUid());
		Calendar day = (Calendar) from.clone();
		try {
			// Both ends are inclusive: from and to on the same day give one entry.
			while (!day.after(to)) {
				long start = day.getTimeInMillis();
				Calendar next = (Calendar) day.clone();
				// Adding a day rather than 24 hours keeps each start at local midnight across
				// daylight saving changes.
				next.add(Calendar.DAY_OF_MONTH, 1);
				// Only when untilNow is true is the last window cut at the present; otherwise the
				// full day is asked for.
				long end = untilNow ? Math.min(next.getTimeInMillis(), System.currentTimeMillis()) : next.getTimeInMillis();
				long mobile = positive(reader.getMobileUidRxBytes(context, start, end)) + positive(reader.getMobileUidTxBytes(context, start, end));
				long wifi = positive(reader.getWifiUidRxBytes(start, end)) + positive(reader.getWifiUidTxBytes(start, end));
				// Each entry is stamped with its day's start, which getDate formats.
				list.add(new NetworkUsageData(start, mobile, wifi));
				day = next;
			}
		} catch (Exception e) {
			// A failure ends the loop, and the days read before it are still returned.
			AppLog.debug(TAG, "readDays() " + e.getMessage());
		}
		return list;
	}

	/** a failed read (-1) counts as nothing */
	private static long positive(long bytes) {
		return bytes < 0 ? 0 : bytes;
	}
}
