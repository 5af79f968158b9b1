/*
 * Builds calendar items from the "takeCalList" array of a gateway result: each entry is parsed as
 * MyTakeCalList and then wrapped by the matching CalendarItem constructor.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MyTakeCalList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: EmpLangResult.java
 * @설명		: 기정의되 캘린더 소스 타입별 조회 API
 */
public class EmpLangResult extends GatewayResponse {

	public ArrayList<CalendarItem> getCalendarItems() {
		try {
			ArrayList<MyTakeCalList> mMyTakeCalList = JsonUtils.fromJson(getResult().get("takeCalList"), new TypeReference<ArrayList<MyTakeCalList>>(){});
			ArrayList<CalendarItem> resultCalendar = new ArrayList<>();
			// A null or empty parsed list gives an empty result rather than null, so callers can
			// treat a null return as a caught exception.
			if(mMyTakeCalList != null && mMyTakeCalList.size() > 0) {
				for(MyTakeCalList calendarList: mMyTakeCalList) {
					resultCalendar.add(new CalendarItem(calendarList));
				}
			}
			return resultCalendar;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
