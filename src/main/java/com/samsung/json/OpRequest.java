/*
 * Wraps an operation code and a nested JSON parameter object into one request with the keys
 * "OpCode" and "Parameters". Null parameters leave the second key out.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpRequest {
	private int opCode;
	private JSONObject parameters;
 
	public OpRequest() {
		
	}

	public OpRequest(int opCode, JSONObject parameters) {
		this.opCode = opCode;
		this.parameters = parameters;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("OpCode", opCode);
		jsonObject.put("Parameters", parameters);
		return jsonObject;
	}
}
