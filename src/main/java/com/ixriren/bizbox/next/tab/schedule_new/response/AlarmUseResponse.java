/*
 * Reads the whole gateway result object as AlarmUseData through JsonUtils; a parsing failure is
 * printed and becomes a null return, so callers must check for null.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.AlarmUseData;

/**
 * @파일명	: AlarmUseResponse.java
 * @설명		: 알림설정 정보 가져오기 Result
 */
public class AlarmUseResponse extends GatewayResponse {

	public AlarmUseData getAlarmUse() {
		try {
			return JsonUtils.fromJson(getResult(), AlarmUseData.class);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
