/*
 * Keeps a flat string-to-string map saved as one JSON object string under a single key in private
 * SharedPreferences. Callers go through getInstance. mergeValues reads the stored map with
 * loadValues, overlays the new entries and writes the whole map back through saveMap. clear stores
 * an empty string, which loadValues reads as an empty map. The two converters flatten JSON into
 * string maps, turning JSON null into "" and logging entries that cannot be read.
 */
package com.ixriren.bizbox.next.tab.mt2;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.tab.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 모바일 MT2 데이터 제공을 위한 SharedPreferences + JSON 구성형식으로 저장
 *
 */
public class Mt2DataStore {
	private final static String PREF_NAME = "BizboxA.MT2.Data";
	private final static String KEY_SAVE_DATA = "KEY_WEB_SAVE_DATA";
	private SharedPreferences prefs;
	private Context context;
	private static Mt2DataStore instance;
	/**
	 * Creates the shared store on first use, and every later call returns it. Only the context
	 * from that first call is kept; later arguments are ignored. The method is synchronized so
	 * that two first calls cannot build two instances.
	 */
	public static synchronized Mt2DataStore getInstance(Context ctx) {

		if(instance == null) {
			instance = new Mt2DataStore(ctx);
		}

		return instance;
	}

	public Mt2DataStore(Context ctx) {
		this.context = ctx;
		prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private String getSavedData() {
		// Returns null when nothing has ever been saved.
		return prefs.getString(KEY_SAVE_DATA, null);
	}

	private void saveData(String value) {
		// commit() writes synchronously, so a loadValues call made right after this sees the new
		// string.
		prefs.edit().putString(KEY_SAVE_DATA, value).commit();
	}
	
	public void clear(){
		// Stores "" rather than removing the key, and loadValues treats "" the same as a missing
		// value.
		saveData("");
	}

	private static final String TAG = "a";
	public HashMap<String, String> jsonObjectToMap(JSONObject jsonObj) {

		HashMap<String, String> values = new HashMap<String, String>();
		if(jsonObj == null) return values;

		Iterator<?> keys = jsonObj.keys();
		String key = null;
		String value = null;
		while(keys.hasNext()) {
			key = (String) keys.next();
			try {
				// JSON null becomes "", so the map never holds null values. Other types are stored
				// as the text that getString returns.
				value = jsonObj.isNull(key) ? "" : jsonObj.getString(key);
				values.put(key, value);
			} catch (JSONException e) {
				AppLog.debug(TAG, "key : " + key);
				AppLog.debug(TAG, "jsonObj : " + jsonObj.toString());
				AppLog.logWithException(TAG, "JSONException : ", e);
			}
		}
		return values;
	}

	public HashMap<String, String> jsonArrayToMap(JSONArray jsonArray) {
		HashMap<String, String> values = new HashMap<String, String>();
		if(jsonArray == null || jsonArray.length() == 0) return values;
		JSONObject jsonObj = null;
		Iterator<?> keys = null;
		String key = null;
		String value = null;
		// Every object in the array is flattened into one map, so a key repeated in a later object
		// wins: [{"a":"1"},{"a":"2"}] gives a=2. An element that fails to read is logged and
		// skipped.
		for(int i = 0; i < jsonArray.length(); i++) {
			try {
				jsonObj = jsonArray.getJSONObject(i);
				if(jsonObj == null) continue;
				keys = jsonObj.keys();
				while(keys.hasNext()) {
					key = (String) keys.next();
					value = jsonObj.isNull(key) ? "" : jsonObj.getString(key);
					values.put(key, value);
				}
			}catch(Exception e) {
				AppLog.debug(TAG, "error Index : " + i);
				AppLog.debug(TAG, "jsonArray : " + jsonArray.toString());
				AppLog.logWithException(TAG, "Exception : ", e);
			}
		}
		return values;
	}

	/**
	 * 저장된 values에 전달된 values를 merge
	 * 새로 전달되는 서로 다른 키들은 새롭게 저장되며, 기존 키의 내용은 변경
	 * @param values
	 */
	public void mergeValues(HashMap<String, String> values) {
		if(values == null || values.isEmpty()) return;
		HashMap<String, String> nowValues = loadValues();
		if(nowValues == null) {
			nowValues = new HashMap<String, String>();
		}
		// Incoming keys replace stored ones, while stored keys absent from values keep their old
		// entries.
		nowValues.putAll(values);
		saveMap(nowValues);
	}

	private void saveMap(HashMap<String, String> map) {

		// An empty map writes nothing, so the previously saved string stays as it was.
		if(map == null || map.isEmpty()) return;

		JSONObject saveData = new JSONObject();
		Set<String> keys = map.keySet();
		String value = null;
		for(String key : keys) {
			value = map.get(key);
			if(value == null) value = "";
			try {
				saveData.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		saveData(saveData.toString());
	}

	/**
	 * 단순히 저장된 JsonString으로부터 Map으로 내용을 파싱하여 가져만 옴.
	 * @return
	 */
	public HashMap<String, String> loadValues() {
		String value = getSavedData();
		if(value == null || value.length() == 0) {
			return new HashMap<String, String>();
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(value);
		} catch (JSONException e) {
			// Unparsable stored text yields an empty map, so the next merge overwrites it.
			e.printStackTrace();
			return new HashMap<String, String>();
		}

		return jsonObjectToMap(jsonObj);
	}
}
