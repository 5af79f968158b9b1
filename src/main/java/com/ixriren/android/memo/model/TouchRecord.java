package com.ixriren.android.memo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded touch: an action code, a position and its pressure, stored as JSON.
 */
public class TouchRecord {
	private int action;
	private float x;
	private float y;
	private float pressure = 1;
	
	/**
	 * Missing or invalid fields are only logged; the record keeps whatever fields were read before
	 * the failure, and zero for the rest (1 for the pressure).
	 */
	public TouchRecord(JSONObject json){
		try {
			fromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		};
	}

	public TouchRecord(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public TouchRecord(int action, float x, float y, float pressure) {
		this(action, x, y);
		this.pressure = pressure;
	}
	
	public int getAction() {
		return action;
	}

	public float getX(){
		return x;
	}

	public float getY(){
		return y;
	}

	public float getPressure(){
		return pressure;
	}
	
	
	@Override
	public String toString() {
		return "Action : " + action + " x : " + x + " y : " + y;
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put(StorageKeys.TOUCH_ACTION, action);
		json.put(StorageKeys.TOUCH_X, x);
		json.put(StorageKeys.TOUCH_Y, y);		
		json.put(StorageKeys.TOUCH_PRESSURE, pressure);
		return json;
	}
	
	public void fromJson(JSONObject json) throws JSONException{
		action = json.getInt(StorageKeys.TOUCH_ACTION);
		// Coordinates are read as doubles and narrowed to float.
		x = (float) json.getDouble(StorageKeys.TOUCH_X);
		y = (float) json.getDouble(StorageKeys.TOUCH_Y);
		// A record saved without a pressure reads as 1, the pressure its replay had before.
		pressure = (float) json.optDouble(StorageKeys.TOUCH_PRESSURE, 1);
	}
	
}
