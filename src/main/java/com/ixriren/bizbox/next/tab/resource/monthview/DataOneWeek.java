/*
 * Groups consecutive DataOneDay cells into one week row and records the entry spans drawn across
 * it. Days are appended with setWeekData, and their list positions become the column indices used
 * by setDrawData and the week start and end getters. setDrawData stores a DrawData snapshot of an
 * entry's display fields and also adds the entry to each day in the inclusive index range.
 * onClearDrawData removes every span and clears each day's entries and counters.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import java.util.ArrayList;
import java.util.Calendar;

public class DataOneWeek {
    
    /**
     * Insertion order is the column order. Both getCalendarWeekStart and getCalendarWeekEnd fail
     * if no day was added.
     */
    private ArrayList<DataOneDay>   m_arrDaysForWeek;

    private ArrayList<DrawData>     m_arrDrawData;

    /**
     * This is a non-static inner class, so each instance belongs to a DataOneWeek. Its fields are
     * package-private.
     */
    public class DrawData {
        int     m_nStartIndex;
        int     m_nEndIndex;
        String  m_strBackGroundColor;
        String  m_strCreateNameDuty;
        String  m_strTitle;
        int     m_nGubunCode;
        String  m_strFolderSeq;
        int     m_nResource = -1;
    }

    public DataOneWeek() {
        super();
    }
    
    public void setWeekData(DataOneDay _dataOneDay) {
        if (m_arrDaysForWeek == null) m_arrDaysForWeek = new ArrayList<DataOneDay>();
        m_arrDaysForWeek.add(_dataOneDay);
    }
    
    public ArrayList<DataOneDay> getWeekData(){ return m_arrDaysForWeek; }
    
    public Calendar getCalendarWeekStart(){ return m_arrDaysForWeek.get(0).getDayCalendar(); }
    public Calendar getCalendarWeekEnd(){ return m_arrDaysForWeek.get(m_arrDaysForWeek.size()-1).getDayCalendar(); }
    
    public void setDrawData(int _nStartIdx, int _nEndIdx, DataElementary _ElementaryData){
        if (m_arrDrawData == null) m_arrDrawData = new ArrayList<DrawData>();
        
        DrawData dDraw = new DrawData();
        dDraw.m_nStartIndex = _nStartIdx;
        dDraw.m_nEndIndex = _nEndIdx;
        // The values are copied at call time, so later edits to the DataElementary do not reach
        // this DrawData, although the days still hold the same entry object.
        dDraw.m_strBackGroundColor = _ElementaryData.getColor();
        dDraw.m_strCreateNameDuty = _ElementaryData.getCreateNameDuty();
        dDraw.m_strTitle = _ElementaryData.getTitle();
        dDraw.m_nGubunCode = _ElementaryData.getGubunCode();
        dDraw.m_strFolderSeq = _ElementaryData.getTakeFolderSeq();
        dDraw.m_nResource = _ElementaryData.getResource();
        
        m_arrDrawData.add(dDraw);
        
        // The range is inclusive: start 2 and end 4 add the entry to days 2, 3 and 4. If start is
        // greater than end, the draw record is still kept but no day receives the entry. An index
        // outside the week throws.
        for (int i=_nStartIdx; (_nEndIdx+1) > i; i++) {
            DataOneDay day = m_arrDaysForWeek.get(i);
            day.setElementaryData(_ElementaryData);
        }
    }
    public ArrayList<DrawData> getDrawData(){ return m_arrDrawData; }
    
    /**
     * Both lists are kept allocated and only emptied.
     */
    public void onClearDrawData(){
        if(m_arrDrawData != null){
            m_arrDrawData.clear(); 
        }
        
        // day data clear
        if(m_arrDaysForWeek != null && m_arrDaysForWeek.size() > 0){
            for(int i=0; m_arrDaysForWeek.size() > i; i++){
                DataOneDay dayData = m_arrDaysForWeek.get(i);
                dayData.onClearElementaryData();
            }
        }
    }
}
