/*
 * Models one cell of the month grid. It holds a cloned Calendar for the date, an int date code
 * derived from it, a marker saying whether the day belongs to the previous, current or next month,
 * and the entries that overlap the day. DataOneWeek.setDrawData adds entries here, and
 * DataOneWeek.onClearDrawData clears them together with the counters. The two counters record how
 * many entries exist and how many were drawn, and isDrawMoreCount compares them. setDayCalendar
 * must run before getDayCalendar, getDayOfMonth or isEquealDay is used, because the calendar is
 * null until then.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DataOneDay {
    /**
     * The values passed to setWhatMonth are 0, -1 and 1, and a new day defaults to NOW_MONTH.
     */
    public static final int         NOW_MONTH   = 0;
    public static final int         PREV_MONTH  = -1;
    public static final int         NEXT_MONTH  = 1;

    private Calendar                m_Calendar;
    private int                     m_nWhatMonth        = NOW_MONTH;

    private int                     m_nDateCode;
    /**
     * Created on the first add, so getElementaryData returns null for a day that never received an
     * entry.
     */
    private ArrayList<DataElementary>   m_arrElementaryData;

    private int                     m_nDrawSchCount     = 0;
    private int                     m_nSchCount         = 0;

    public DataOneDay() {
        super();
    }

    /**
     * 해당 날짜값 셋팅
     * @param _calSetValue calendar value
     */
    public void setDayCalendar(Calendar _calSetValue) { 
        // Cloning keeps later changes to the caller's Calendar from moving this day. The date code
        // is taken from the clone, so the two stay in step unless setDateCode is called
        // afterwards.
        m_Calendar = (Calendar)_calSetValue.clone();
        setDateCode(DateUtils.calendarToDateInt(m_Calendar));
    }
    /**
     * 해당 날짜값 가져오기
     * @return : 해당 날짜값.
     */
    public Calendar getDayCalendar() { return m_Calendar; }
    /**
     * @return : 해당 날짜의 day of month (day)
     */
    public int getDayOfMonth() { return m_Calendar.get(Calendar.DAY_OF_MONTH); }

    /**
     * 현재달(now_month), 지난달(prev_month) 구분 담기.
     * @param _nWhat (now_month(0), prev_month(-1), next_month(1))
     */
    public void setWhatMonth(int _nWhat) { m_nWhatMonth = _nWhat; }
    /**
     * 구분코드 값 가져오기.
     * @return : 현재달(now_month), 지난달(prev_month) 구분값.
     */
    public int getWhatMonth() { return m_nWhatMonth; }

    /**
     * Date Code 값 셋팅.
     */
    public void setDateCode(int _nDateCode) { m_nDateCode = _nDateCode; }
    /**
     * Date Code 값 리턴.
     */
    public int getDateCode() { return m_nDateCode; }

    /**
     * Appends without a duplicate check, so the same entry added twice appears twice.
     */
    public void setElementaryData(DataElementary _dataElementaryData) {
        if (m_arrElementaryData == null) m_arrElementaryData = new ArrayList<DataElementary>();
        m_arrElementaryData.add(_dataElementaryData);
    }
    public ArrayList<DataElementary> getElementaryData() { return m_arrElementaryData; }
    /**
     * Empties the list but keeps it allocated, and resets both counters so a redraw starts from
     * zero.
     */
    public void onClearElementaryData() {
        if (m_arrElementaryData != null) m_arrElementaryData.clear();
        clearDrawSchCount();
    }

    public void clearDrawSchCount() {
        m_nDrawSchCount = 0;
        m_nSchCount = 0;
    }
    public void addDrawSchCount() { m_nDrawSchCount++; }
    public void addSchCount() { m_nSchCount++; }
    public int getDrawSchCount() { return m_nDrawSchCount; }
    public int getSchCount() { return m_nSchCount; }

    /**
     * 더보기 항목이 있는지 확인한다.
     */
    public boolean isDrawMoreCount() {
        // For example, 5 entries with 3 drawn returns true, 3 with 3 returns false, and 0 with 2
        // returns false at the second check. 2 entries with 4 drawn only logs a debug message and
        // still returns true.
        if (m_nSchCount == m_nDrawSchCount) return false;
        if (m_nSchCount == 0) return false;
        if (m_nSchCount < m_nDrawSchCount){
            AppLog.debug("DataOneDay", "isDrawMoreCount() need Check !!");
        }
        return true;
    }

    public boolean isEquealDay(DataOneDay _cmpDateData) {
        if (_cmpDateData == null) return false;
        // Compares only year, month and day-of-month, so time of day is ignored. A null argument
        // gives false, and both days must already have their calendars set.
        if (getDayCalendar().get(Calendar.YEAR) == _cmpDateData.getDayCalendar().get(Calendar.YEAR)
        && getDayCalendar().get(Calendar.MONTH) == _cmpDateData.getDayCalendar().get(Calendar.MONTH)
        && getDayCalendar().get(Calendar.DAY_OF_MONTH) == _cmpDateData.getDayCalendar().get(Calendar.DAY_OF_MONTH)
        ) return true;
        return false;
    }
}
