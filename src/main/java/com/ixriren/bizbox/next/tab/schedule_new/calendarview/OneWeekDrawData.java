package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

/**
 * 한주에 일정 데이터
 * 
 */
public class OneWeekDrawData {

	private CalendarEvent mEvent;						//일정 내용
	private int mnDrawStartIndex;											//해당 일정의 그려질 시작 요일
	private int mnDrawEndIndex;											//해당 일정의 그려질 끝 요일
	private int m_nResourceMark = -1;									//리소스 구별 값(-1:아님, 0:리소스 예약, 1:리소스 사용)
	private String m_strNowCalendarType;								//월달력인지 주간달력인지 여부


	public OneWeekDrawData(CalendarEvent schData, int nDrawStartIndex, int nDrawEndIndex, String strCalendarType) {
		mEvent = schData;
		mnDrawStartIndex = nDrawStartIndex;
		mnDrawEndIndex = nDrawEndIndex;
		m_strNowCalendarType = strCalendarType;
		m_nResourceMark = -1;
		// Only events with a Ixriren record whose resYn is "Y" get a resource mark; any other event
		// keeps -1.
		if(schData.getIxrirenEvent() != null && StringUtils.isNotEmpty(schData.getIxrirenEvent().getresYn()) && "Y".equals(schData.getIxrirenEvent().getresYn())) {
			m_nResourceMark = 0;

			// A reservation becomes mark 1 when resStatus is present and not "CO"; an empty status
			// or "CO" stays 0.
			if(StringUtils.isNotEmpty(schData.getIxrirenEvent().getresStatus()) && !"CO".equals(schData.getIxrirenEvent().getresStatus())) {
				m_nResourceMark = 1;
			}
		}
	}

	/**
	 * 이 주에 그려질 일정 가져오기
	 */
	public CalendarEvent getScheduleData() {
		return mEvent;
	}

	/**
	 * 해당 일정이 월의 몇일부터 그려질 지 체크하는 값 가져오기 
	 */
	public int getDrawStartIndex() {
		return mnDrawStartIndex;
	}

	/**
	 * 해당 일정이 월의 몇일까지 그려질 지 체크하는 값 가져오기
	 */
	public int getDrawEndIndex() {
		return mnDrawEndIndex;
	}

	/**
	 * 일정 종류 (-1:일반일정, 0:리소스 예약, 1:리소스사용)
	 */
	public int getResourceMark() {
		return m_nResourceMark;
	}

	/**
	 * 현재 월달력인지 주간달력인지 여부 가져오기
	 */
	public String getNowCalendarType() {
		return m_strNowCalendarType;
	}
}
