/*
 * Holds one schedule entry for the month view. It stores a title, a color, a creator text, start
 * and end times both as server-format strings and as epoch milliseconds, an all-day flag, an
 * untyped payload and a few codes. setStartTime and setEndTime parse their string with
 * DateUtils.parseMillis and ResourceCommonData.DATE_SERVER_FORMAT to fill the millisecond fields,
 * while setStart and setEnd change only the milliseconds. getCalStart and getCalEnd build a
 * Calendar from those milliseconds. DataOneWeek copies the display fields into its draw records
 * and hands the entry itself to each DataOneDay it spans.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;
import java.util.Locale;

public class DataElementary {
    private String						m_strTitle;
    private String						m_strColor;
    private String						m_strCreateName;
    private String						m_strStartTime;
    private long						m_lStart;
    private String						m_strEndTime;
    private long						m_lEnd;
    private String						m_strAllDay;
    private Object						m_Object;
    private String						m_strSchSeq;

    private int							m_nGubunCode;
    /**
     * Starts at -1, and DataOneWeek.DrawData uses the same default, so an entry whose resource was
     * never set carries -1 into its draw record.
     */
    private int 						m_nResource = -1;
    private String						m_strTakeFolderSeq;

    public DataElementary() {
        super();
    }

    public void setTitle(String _strTitle) { m_strTitle = _strTitle; }
    public String getTitle() { return m_strTitle; }

    public void setColor(String _strColor) { m_strColor = _strColor; }
    public String getColor() { return m_strColor; }

    public void setCreateNameDuty(String _strCreateName) { m_strCreateName = _strCreateName; }
    public String getCreateNameDuty() { return m_strCreateName; }

    /**
     * The string is kept as given and the milliseconds are recomputed from it, so getCalStart
     * reflects whichever of setStartTime or setStart ran last.
     */
    public void setStartTime(String _strTime) {
        m_strStartTime = _strTime;

        long lMills = DateUtils.parseMillis(ResourceCommonData.DATE_SERVER_FORMAT, _strTime);
        m_lStart = lMills;
    }
    public String getStartTime() { return m_strStartTime; }

    /**
     * Updates only the milliseconds, so getStartTime keeps returning the earlier string and the
     * two can disagree.
     */
    public void setStart(long _lTime) { m_lStart = _lTime; }
    public @JsonIgnore Calendar getCalStart() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(m_lStart);
        return cal;
    }

    /**
     * Works like setStartTime: the string is stored and the end milliseconds are overwritten from
     * the parsed value.
     */
    public void setEndTime(String _strTime) {
        m_strEndTime = _strTime;

        long lMills = DateUtils.parseMillis(ResourceCommonData.DATE_SERVER_FORMAT, _strTime);
        m_lEnd = lMills;
    }
    public String getEndTime() { return m_strEndTime; }

    public void setEnd(long _lTime) { m_lEnd = _lTime; }
    public @JsonIgnore Calendar getCalEnd() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(m_lEnd);
        return cal;
    }

    public void setAllDayYn(String _strAllDayYn) { m_strAllDay = _strAllDayYn; }
    public String getAllDayYn() { return m_strAllDay; }

    /**
     * Holds any object without a type check, so readers must cast it to whatever type was stored.
     */
    public void setObjectData(Object _mData) { m_Object = _mData; }
    public Object getObjectData() { return m_Object; }

    public void setGubunCode(int _nCode) { m_nGubunCode = _nCode; }
    public int getGubunCode() { return m_nGubunCode; }

    public void setTakeFolderSeq(String _strSeq) { m_strTakeFolderSeq = _strSeq;}
    public String getTakeFolderSeq() { return m_strTakeFolderSeq; }

    public void setResource(int _nResource) { m_nResource = _nResource; }
    public int getResource() { return m_nResource; }

    public void setschseq (String _strSchseq) { m_strSchSeq = _strSchseq;}
    public String getschseq() { return m_strSchSeq;}
}
