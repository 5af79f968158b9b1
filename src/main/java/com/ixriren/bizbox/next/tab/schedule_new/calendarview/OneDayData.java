package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 해당 날짜 데이터
 * 
 */
public class OneDayData {

	public static final int PREV_MONTH = -1;										//이전달 값
	public static final int NOW_MONTH = 0;											//이번달 값
	public static final int NEXT_MONTH = 1;											//다음달 값

	private Calendar m_Calendar;													//날짜 변수
	private int m_nWhatMonth = NOW_MONTH;											//해당 달 값
	private int m_nDrawSchCount = 0;												//해당 날짜에 그린 일정 갯수
	private int m_nSchCount = 0;													//해당 날짜에 일정 갯수
	private ArrayList<CalendarEvent> m_arrScheduleForWeek = new ArrayList<CalendarEvent>();	//해당 날짜에 일정 리스트 값

	public OneDayData() {
	}

	/**
	 * 날짜 값 셋팅
	 */
	public void setDayCalendar(Calendar cal) {
		// Stores a clone so later changes to the caller's Calendar do not shift this day's date.
		m_Calendar = (Calendar)cal.clone();
	}

	/**
	 * 날짜 값 가져오기
	 */
	public Calendar getDayCalendar() {
		// Returns the stored instance itself, so changes by the caller alter this day; null until
		// setDayCalendar is called.
		return m_Calendar;
	}

	/**
	 * 해당 월 값 셋팅
	 */
	public void setWhatMonth(int val) {
		m_nWhatMonth = val;
	}

	/**
	 * 해당 월 값 가져오기
	 */
	public int getWhatMonth() {
		return m_nWhatMonth;
	}

	/**
	 * 해당 일 값 가져오기
	 */
	public int getDayOfMonth() {
		// Throws NullPointerException if setDayCalendar was never called.
		return m_Calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 해당 날짜 일정 데이터 셋팅
	 */
	public void setScheduleData(CalendarEvent schData) {
		m_arrScheduleForWeek.add(schData);
	}

	/**
	 * 해당 날짜에 일정 데이터 가져오기
	 */
	public ArrayList<CalendarEvent> getScheduleDatas() {
		return m_arrScheduleForWeek;
	}

	/**
	 * 메모리 삭제
	 */
	public void onClearData() {
		if(m_arrScheduleForWeek != null) {
			m_arrScheduleForWeek.clear();
		}
	}

	/**
	 * 해당 날의 그린 일정 갯수값 clear
	 */
	public void clearDrawSchCount() {
		// Resets both counters together so a redraw starts with no hidden-event count left over.
		m_nDrawSchCount = 0;
		m_nSchCount = 0;
	}

	/**
	 * 그린 일정 추가
	 */
	public void addDrawSchCount() {
		++m_nDrawSchCount;
	}

	/**
	 * 해당 날의 일정 값 추가
	 */
	public void addSchCount() {
		++m_nSchCount;
	}

	/**
	 * 해당 날의 일정이 더 있는지 여부 확인
	 */
	public boolean isDrawMoreCount() {
		// No "more" marker when every event was drawn or the day has none, e.g. 3 events with 3
		// drawn gives false.
		if(m_nSchCount == m_nDrawSchCount || m_nSchCount == 0) {
			return false;
		} else if(m_nSchCount < m_nDrawSchCount) {
			AppLog.d("DataOneDay", "isDrawMoreCount() need Check 그린개수가 일정개수보다 많다면 에러지. !!");
		}
		return true;
	}

	public int getMoreCount() {
		// Events left undrawn, e.g. 5 counted and 3 drawn gives 2; negative if drawn exceeds
		// counted.
		return m_nSchCount-m_nDrawSchCount;
	}

	/**
	 * 두기간이 같은 날인지 체크
	 */
	public boolean isEquealDay(OneDayData data) {
		if(data == null) {
			return false;
		}

		// Compares only year, month and day, so different times on the same date count as equal.
		if(this.getDayCalendar().get(Calendar.YEAR) == data.getDayCalendar().get(Calendar.YEAR)
				&& this.getDayCalendar().get(Calendar.MONTH) == data.getDayCalendar().get(Calendar.MONTH)
				&& this.getDayCalendar().get(Calendar.DAY_OF_MONTH) == data.getDayCalendar().get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}
}
