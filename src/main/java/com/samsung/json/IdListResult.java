/*
 * Parses a JSON string holding an "id" array, an error code and an error message into an int array
 * and a code. Until parseJson succeeds, the ids are null and the code is -1.
 */
package com.samsung.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdListResult {
	private int[] ids = null;
	private int errorCode = -1;

	public final void parseJson(Object result) throws JSONException {
		JSONObject jsonObj = new JSONObject((String)result);
		JSONArray jsonArray = jsonObj.getJSONArray("id");
		this.errorCode = jsonObj.getInt("errorCode");
		// The message is discarded, but this call still makes a missing "errorMsg" key fail the
		// parse after errorCode is already set.
		jsonObj.getString("errorMsg");
		this.ids = new int[jsonArray.length()];

		for(int i = 0; i < jsonArray.length(); ++i) {
			this.ids[i] = jsonArray.getInt(i);
		}

	}

	public final int[] getIds() {
		return this.ids;
	}

	public final int getErrorCode() {
		return this.errorCode;
	}
}
