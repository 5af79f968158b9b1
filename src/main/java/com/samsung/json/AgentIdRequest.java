/*
 * Wraps one agent id as a JSON object with the single key "AgentId"; with a null id, org.json's
 * put drops the key and the object is empty.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class AgentIdRequest {
	private String agentId;
	
	public AgentIdRequest() {
		
	}

	public AgentIdRequest(String agentId) {
		this.agentId = agentId;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("AgentId", agentId);
		return jsonObject;
}
}
