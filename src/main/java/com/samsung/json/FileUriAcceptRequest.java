/*
 * Builds the JSON answer to a file offer that also carries a file URI, using the keys "id",
 * "path", "fileuri" and "accepted". Null strings are left out of the object.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileUriAcceptRequest {
	private int id;
	private String path;
	private String fileUri;
	private boolean accepted;

	public FileUriAcceptRequest() {
	}

	public FileUriAcceptRequest(int id, String path, String fileUri, boolean accepted) {
		this.id = id;
		this.path = path;
		this.accepted = accepted;
		this.fileUri = fileUri;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", this.id);
		jsonObject.put("path", this.path);
		// The key is all lower case, so the reading side must look up "fileuri", not a camel-case
		// form.
		jsonObject.put("fileuri", this.fileUri);
		jsonObject.put("accepted", this.accepted);
		return jsonObject;
	}
}
