/*
 * Parses the "calList" array of a gateway result straight into CalendarItem objects, with no
 * intermediate type, unlike the department and predefined-calendar results.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: CalTypeEmpResult.java
 * @설명		: 개인 캘린더 타입별 조회 API
 */
public class CalTypeEmpResult extends GatewayResponse {

	public ArrayList<CalendarItem> getCalendarItems() {
		try {
			return JsonUtils.fromJson(getResult().get("calList"), new TypeReference<ArrayList<CalendarItem>>(){});
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Any exception during parsing is printed and reported as null.
		return null;
	}
}
