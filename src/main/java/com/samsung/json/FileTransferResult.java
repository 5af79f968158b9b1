/*
 * Parses a JSON string that reports a transfer into an id, a source path and a destination path,
 * which the getters return; before parsing they stay 0 and empty.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileTransferResult {
	private int id = 0;
	private String sourcePath = "";
	private String destPath = "";

	/**
	 * The argument must be a String of JSON. A missing key throws JSONException after the earlier
	 * fields are already overwritten, so the id may be set while the paths keep their old values.
	 */
	public final void parseJson(Object result) throws JSONException {
		JSONObject jsonObject = new JSONObject((String)result);
		this.id = jsonObject.getInt("id");
		this.sourcePath = jsonObject.getString("sourcePath");
		this.destPath = jsonObject.getString("destPath");
	}

	public final int getId() {
		return this.id;
	}

	public final String getSourcePath() {
		return this.sourcePath;
	}

	public final String getDestPath() {
		return this.destPath;
	}
}
