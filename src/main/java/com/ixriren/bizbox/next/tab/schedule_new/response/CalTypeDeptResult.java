/*
 * Turns the "calList" array of a gateway result into calendar items by parsing it as
 * MyAllCalendarList entries and wrapping each one in a CalendarItem.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MyAllCalendarList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: CalTypeDeptResult.java
 * @설명		: 팀 캘린더 Result API
 */
public class CalTypeDeptResult extends GatewayResponse {


	public ArrayList<CalendarItem> getCalendarItems() {
		try {
			ArrayList<MyAllCalendarList> mMyAllCalList = JsonUtils.fromJson(getResult().get("calList"), new TypeReference<ArrayList<MyAllCalendarList>>(){});
			ArrayList<CalendarItem> resultCalendar = new ArrayList<>();
			// A null or empty parsed list yields an empty result list rather than null, so null is
			// returned only when parsing or a CalendarItem constructor throws.
			if(mMyAllCalList != null && mMyAllCalList.size() > 0) {
				for(MyAllCalendarList CalendarList: mMyAllCalList) {
					resultCalendar.add(new CalendarItem(CalendarList));
				}
			}
			return resultCalendar;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
