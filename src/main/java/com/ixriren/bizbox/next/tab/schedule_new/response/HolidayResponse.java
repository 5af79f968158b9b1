/*
 * Expands the "holiday" array of a gateway result into all-day holiday schedules. The array is
 * positional: its i-th string names the day i days after the date parsed from the year, and an
 * empty string means that day has no holiday.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @파일명	: HolidayResponse.java
 * @설명		: 공휴일 목록 Result (하루에 한 항목씩, 비어 있지 않은 항목만 공휴일 일정으로 만든다)
 */
public class HolidayResponse extends GatewayResponse {

	public ArrayList<MtScheNewData> getHolidays(Context context, String year) {
		try {
			ArrayList<MtScheNewData> holidays = new ArrayList<>();

			ArrayList<String> holidaysStr = JsonUtils.fromJson(getResult().get("holiday"), new TypeReference<ArrayList<String>>(){});
			// Parsed once and then advanced a day per entry, so this calendar is the date cursor
			// for the whole loop.
			Calendar calendar = DateUtils.parseDateWithFormat(ResourceCommonData.DATE_SERVER_FORMAT, year + "0000");
			for(int i = 0; holidaysStr.size() > i; i++) {
				String nStr = holidaysStr.get(i);
				if(StringUtils.isNotEmpty(nStr)) {

					String holidayStr = DateUtils.formatCalendar(context, ResourceCommonData.DATE_SERVER_FORMAT, calendar);
					MtScheNewData holiday = new MtScheNewData();
					// The formatted day is used as both sequence ids, so holidays on different
					// days never share an id.
					holiday.setmcalSeq(holidayStr);
					holiday.setschSeq(holidayStr);
					holiday.setgbnCode(MtScheNewData.MtScheNewDataType.H);
					holiday.setschTitle(nStr);
					holiday.setalldayYn("Y");

					holiday.setstartDate(holidayStr);
					// Cloned so setting the end time does not move the shared cursor; the end
					// becomes 23:59:59 of the same day.
					Calendar endCal = (Calendar)calendar.clone();
					endCal.set(Calendar.HOUR_OF_DAY, 23);
					endCal.set(Calendar.MINUTE, 59);
					endCal.set(Calendar.SECOND, 59);

					holiday.setendDate(DateUtils.formatCalendar(context, ResourceCommonData.DATE_SERVER_FORMAT, endCal));

					holidays.add(holiday);
				}
				// Runs for empty entries too, so later holidays keep their dates; for ["", "",
				// "X"] only X is created, two days after the start date.
				calendar.add(Calendar.DATE, 1);
			}
			return holidays;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
