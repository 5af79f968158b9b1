/*
 * Static helpers that read the installed package's version, a device id, the first usable IPv4
 * address, free disk space and screen metrics from a Context or the platform. Each call reads
 * afresh, and nothing is cached or shared between methods. The two version getters share one
 * package lookup that turns a missing package into null, so callers get null or 0 rather than an
 * exception.
 */
package com.ixriren.bizbox.next.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Facts about the installed app, the device and its screen.
 */
public class AppInfo {

	/**
	 * Looks up this app's own package with no extra flags. NameNotFoundException becomes null,
	 * which the version getters map to their fallback values.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** versionName of the installed package, or null when it can't be read. */
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	public static String getVersionName(Context context) {
		return getAppVersion(context);
	}

	/** versionCode of the installed package, or 0 when it can't be read. */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The device's ANDROID_ID; a random UUID where the device has none (callers keep the first
	 * value they get).
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			// A fresh UUID is made on every call, so on such a device two calls give two different
			// ids.
			id = UUID.randomUUID().toString();
		}
		return id;
	}

	/** First IPv4 address of an interface that is up and not loopback, or null. */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return null;
			}
			// Interfaces are walked in the order the platform lists them, so the first listed
			// interface that is up and has an IPv4 address wins.
			for (NetworkInterface nif : Collections.list(interfaces)) {
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// IPv6 addresses are skipped, and a loopback address is checked again even
					// though loopback interfaces were already passed over.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A failure to list interfaces is only printed, and the method then falls through to
			// null.
			e.printStackTrace();
		}
		return null;
	}

	/** Bytes free for the app on the volume holding the file. */
	public static long getAvailableSpace(File file) {
		StatFs stat = new StatFs(file.getPath());
		return stat.getAvailableBytes();
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/** True when the device draws a soft navigation bar (no hardware menu key). */
	public static boolean hasNavigationBar(Context context) {
		Resources res = context.getResources();
		// getIdentifier returns 0 when the framework has no such resource, which sends the check
		// to the menu-key fallback.
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			return res.getBoolean(id);
		}
		return !ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		// Returns 0 when the framework has no such dimen; otherwise the size is in whole pixels.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int dpToPx(Context context, int dp) {
		// The cast truncates: 3 dp at density 1.5 is 4.5 px and comes back as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
