/*
 * Stores strings as small JavaScript files in the current local web directory, each defining one
 * function that returns the stored string. The base and protocol variants differ only in file and
 * function name. readScript just echoes a file's lines to the debug log and returns nothing. All
 * paths go through WebPathHelper.getCurrentWebDir, so switching directories changes which files
 * are used.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.content.Context;

import com.ixriren.bizbox.next.common.NextLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class WebDataHelper {

	private static final String TAG = "WebDataHelper";

	private static final String SCRIPT_DIR = "/NextS/js";
	private static final String BASE_DATA_FILE = "base_data.js";
	private static final String PROTOCOL_DATA_FILE = "protocol_data.js";

	public static void writeBaseData(Context context, String data) {
		writeScript(context, data, BASE_DATA_FILE, "getBaseData");
	}

	public static void writeProtocolData(Context context, String data) {
		writeScript(context, data, PROTOCOL_DATA_FILE, "getProtocolData");
	}

	private static void writeScript(Context context, String data, String fileName, String funcName) {
		// With web01 the base file lands at files/NextS/web01/NextS/js/base_data.js; the directory
		// is created when absent.
		String callScriptDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "NextS" +
				File.separator + WebPathHelper.getCurrentWebDir(context) + SCRIPT_DIR;

		File scriptDir = new File(callScriptDirPath);
		if (!scriptDir.exists()) {
			scriptDir.mkdirs();
		}
		File file = new File(scriptDir, fileName);

		PrintWriter writer = null;
		try {
			// FileWriter without append replaces the previous contents each time; an IOException
			// is only logged, so the caller cannot tell the write failed.
			writer = new PrintWriter(new FileWriter(file));

			writer.println("function " + funcName + "() {");
			// Backslashes are doubled before quotes are escaped, so data it's is written as return
			// 'it\'s'; and reads back unchanged.
			writer.println("\treturn '" + data.replace("\\", "\\\\").replace("'", "\\'") + "';");
			writer.println("}");
			writer.flush();
		} catch (IOException e) {
			NextLog.errorWithException(TAG, "write error", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}

	}

	public static void readBaseData(Context context) {
		readScript(context, BASE_DATA_FILE);
	}

	public static void readProtocolData(Context context) {
		readScript(context, PROTOCOL_DATA_FILE);
	}

	public static void readScript(Context context, String fileName) {
		String callScriptFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "NextS" +
				File.separator + WebPathHelper.getCurrentWebDir(context) + SCRIPT_DIR + File.separator + fileName;

		NextLog.debug(TAG, "------" + callScriptFilePath);

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(callScriptFilePath));

			String line = "";
			while ((line = reader.readLine()) != null) {
				NextLog.debug(TAG, line);
			}
		} catch (IOException e) {
			NextLog.errorWithException(TAG, "write error", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}

		NextLog.debug(TAG, "------" + callScriptFilePath);
	}
}
