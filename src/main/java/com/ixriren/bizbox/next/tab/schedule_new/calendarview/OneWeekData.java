package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

import java.util.ArrayList;

/**
 * 해당 주 데이터
 * 
 */
public class OneWeekData {

	private ArrayList<OneDayData> m_arrDayForWeek = new ArrayList<OneDayData>();			//해당 주의 일별리스트 데이터
	private ArrayList<OneWeekDrawData> m_arrDataWeek = new ArrayList<OneWeekDrawData>();	//한주에 그려지는 일정 데이터

	public OneWeekData() {
	}

	/**
	 * 메모리 삭제 
	 */
	public void onClearData() {
		// Only the draw list is emptied; the day objects stay in the week and just lose their
		// event lists.
		if(m_arrDataWeek != null && m_arrDataWeek.size() > 0) {
			m_arrDataWeek.clear();
		}
		if(m_arrDayForWeek != null && m_arrDayForWeek.size() > 0) {
			for(int i=0; m_arrDayForWeek.size() > i; i++) {
				m_arrDayForWeek.get(i).onClearData();
			}
		}
	}

	/**
	 * 주에 해당 날의 데이터 셋팅
	 */
	public void setOneDayData(OneDayData dataDay) {
		m_arrDayForWeek.add(dataDay);
	}

	/**
	 * 주에 해당 날의 데이터 리스트 정보 가져오기
	 */
	public ArrayList<OneDayData> getOneDayDatas() {
		return m_arrDayForWeek;
	}

	/**
	 * 주에 하루 날의 일정 데이터 셋팅
	 */
	public void setScheduleData(CalendarEvent schData, int startIndex, int endIndex, String strCalendarType) {
		// Records one draw entry for the span, then adds the event to every day in it.
		m_arrDataWeek.add(new OneWeekDrawData(schData, startIndex, endIndex, strCalendarType));

		// Covers startIndex through endIndex inclusive, e.g. 2 to 4 fills three days; both must be
		// valid indexes into the day list, and start past end adds no day.
		while(endIndex+1 > startIndex) {
			m_arrDayForWeek.get(startIndex).setScheduleData(schData);
			++startIndex;
		}
	}

	/**
	 * 주에 그려지는 데이터 가져오기
	 */
	public ArrayList<OneWeekDrawData> getDrawDatas() {
		return m_arrDataWeek;
	}
	
	
}
