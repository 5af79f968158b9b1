/*
 * Parses a JSON progress report into a transfer id and a long progress value; before parsing, the
 * id is -1 and the progress is 0.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgressResult {
	private int id = -1;
	private long progress = 0L;

	public final void parseJson(Object result) throws JSONException {
		JSONObject jsonObject = new JSONObject((String)result);
		this.id = jsonObject.getInt("id");
		this.progress = jsonObject.getLong("progress");
	}

	public final int getId() {
		return this.id;
	}

	public final long getProgress() {
		return this.progress;
	}
}
