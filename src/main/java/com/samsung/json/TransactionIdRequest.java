/*
 * Wraps one integer transaction id as a JSON object with the single key "TransactionId"; the
 * no-arg constructor leaves the id at 0.
 */
package com.samsung.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionIdRequest {
	private int transactionId;
 
	public TransactionIdRequest() {
		
	}

	public TransactionIdRequest(int transactionId) {
		this.transactionId = transactionId;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("TransactionId", transactionId);
		return jsonObject;
}
}
