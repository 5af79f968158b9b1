/*
 * Builds the JSON answer to a file offer, with the transfer id, path and accepted flag under the
 * keys "id", "path" and "accepted". A null path leaves the "path" key out, since org.json's put
 * removes null entries.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileAcceptRequest {
	private int id;
	private String path;
	private boolean accepted;

	public FileAcceptRequest() {
	}

	public FileAcceptRequest(int id, String path, boolean accepted) {
		this.id = id;
		this.path = path;
		this.accepted = accepted;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", this.id);
		jsonObject.put("path", this.path);
		jsonObject.put("accepted", this.accepted);
		return jsonObject;
	}
}
