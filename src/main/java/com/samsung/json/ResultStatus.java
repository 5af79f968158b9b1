/*
 * Parses a JSON status reply into an id and an error code, both -1 until parsed. The message field
 * is read only so that its absence throws.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultStatus {
	private int id = -1;
	private int errorCode = -1;

	public final void parseJson(Object result) throws JSONException {
		JSONObject jsonObject = new JSONObject((String)result);
		this.id = jsonObject.getInt("id");
		this.errorCode = jsonObject.getInt("errorCode");
		jsonObject.getString("errorMsg");
	}

	public final int getId() {
		return this.id;
	}

	public final int getErrorCode() {
		return this.errorCode;
	}
}
