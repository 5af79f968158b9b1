package com.ixriren.bizbox.next.tab.utils;

import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * key의 값이null 이 아닌지 check
	 * 
	 * @param jObject
	 * @param key
	 * @return key('key')의 설정함 값이 있을 때만 true ,없으면 false
	 */
	public static boolean hasNonNull(JSONObject jObject, String key) {
		if(jObject == null) return false;
		if(key == null || key.length() == 0) return false;
		// has alone is not enough: a key mapped to JSONObject.NULL still counts as present, so
		// isNull excludes it.
		if(jObject.has(key) && ! jObject.isNull(key)) return true;
		return false;
	}
}
