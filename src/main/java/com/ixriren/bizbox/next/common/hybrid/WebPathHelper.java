/*
 * Tracks which of two sibling directories, web01 or web02, holds the current local web content.
 * The name is stored in SharedPreferences and cached in a static field; switchWebDir flips it,
 * renames the directory on disk and saves the new name.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.common.NextLog;

import java.io.File;

public class WebPathHelper {

	public static final String WEB_DIR_01 = "web01";
	public static final String WEB_DIR_02 = "web02";

	private static final String PREFS_NAME = "WebPath";
	private static final String PREF_KEY = "WebPath";

	/**
	 * Process-wide cache, null until first read from preferences or set directly.
	 */
	private static String currentWebDir;

	public static String getSavedWebDir(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Falls back to web01 when nothing has been saved.
		return settings.getString(PREF_KEY, WEB_DIR_01);
	}

	public static void saveWebDir(Context context, String dirName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEY, dirName);
		editor.commit();
	}

	public static final String getCurrentWebDir(Context context) {
		if (currentWebDir == null) {
			currentWebDir = getSavedWebDir(context);
		}

		return currentWebDir;
	}

	/**
	 * Changes only the cache, and the stored preference keeps its old value until saveWebDir runs.
	 */
	public static final void setCurrentWebDir(String dirName) {
		WebPathHelper.currentWebDir = dirName;
	}

	public static final void switchWebDir(Context context, String fileDir, String currentDir) {
		// Any value other than web01 switches to web01. fileDir is joined without a separator, so
		// it must end in one, and the new name is saved even when renameTo returns false.
		currentWebDir = (WEB_DIR_01.equals(currentDir)) ? WEB_DIR_02 : WEB_DIR_01;
		File currentDirObj = new File(fileDir + currentDir);
		File swapDirObj = new File(fileDir + currentWebDir);
		boolean renamed = currentDirObj.renameTo(swapDirObj);

		NextLog.info("WebPath", currentDirObj.getAbsolutePath() + " renmaeTo " + swapDirObj.getAbsolutePath() + " - " + renamed);

		saveWebDir(context, currentWebDir);

	}
}
