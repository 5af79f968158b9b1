/*
 * Finds the handler for a Gear command. The constructor registers the handler classes, and
 * getGearDataResponse creates an instance of each one in turn and returns the first whose
 * getCommandType matches the requested command.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.Context;

import com.ixriren.bizbox.next.tab.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

/***************************************************************
 * 	Gear Command 수신 Class Mapping Module
 * 		Gear Client 로 부터 Command를 대응하는 Class를 Mapping 해주는
 * 		GearDataResponseFactory Class
 * 
 ***************************************************************/
public class GearDataResponseFactory {
	
	private static final String TAG = "GearDataResponseFactory";
	
	/**
	 * Registration order is search order. Each class needs a public no-argument constructor,
	 * because it is created through newInstance.
	 */
	private ArrayList<Class<?>> listRegClass = new ArrayList<Class<?>>();

	public GearDataResponseFactory(Context context) {
		
		// 1. 초기화
		listRegClass.add(GearInitResponse.class);
		
		// 2. 타임라인(공지)
		listRegClass.add(GearTimeLineListResponse.class);
		
		// 3. 톡 전송
		listRegClass.add(GearSendTalkResponse.class);
		
		// 4. 알람리스트
		listRegClass.add(GearAlarmListResponse.class);
		
		// 5. 전화상세정보(직원검색)
		listRegClass.add(GearPhoneViewResponse.class);
	}
	
	/**
	 * Makes a new instance of each class it tries until one matches, so each call returns a fresh
	 * handler. A null or unregistered command gives null, and reflection failures are passed to
	 * the caller. The identity comparison is enough because enum constants are single instances.
	 */
	public CommonGearResponse getGearDataResponse(Context context, GearCommandType reqCommandType)
			throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		
		// Logging is guarded so that a failure there cannot stop the lookup.
		try {
			AppLog.logWarn(TAG, "------------------------------------------");
			AppLog.logWarn(TAG, "(getGearDataResponse)reqCommandType : " + reqCommandType);
			AppLog.logWarn(TAG, "------------------------------------------");
		} catch (Exception e) {
			AppLog.logFatalWithException(TAG, "getGearDataResponse() Log Exception:", e);
		}

		Iterator<Class<?>> it = listRegClass.iterator();
		while (it.hasNext()) {
			Class<?> c = it.next();
			
			if (c == null) {
				continue;
			}
			CommonGearResponse dataResponse = (CommonGearResponse) c.newInstance();
			if (reqCommandType == ((GearCommandType) c.getMethod("getCommandType").invoke(dataResponse))) {
				return dataResponse;
			}
		}
		return null;
	}
}
