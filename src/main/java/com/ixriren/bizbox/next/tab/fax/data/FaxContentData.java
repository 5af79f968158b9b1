/*
 * Holds one row of a fax list with default date, number and subject values, a read flag stored as
 * "Y"/"N", and a check flag kept out of JSON. getDispSendDate parses the date string once into a
 * cached Calendar. It then picks one of three display formats by comparing that date with a given
 * day.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@Deprecated
public class FaxContentData {
	
	public static final String YES = "Y";
	public static final String NO = "N";
	
	/**
	 * getDate must follow this pattern, or getDispSendDate returns null.
	 */
	private final String DATEFORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";
	
	private String boxCode;
	private String faxId;
	
	private String date = "2015-01-01 11:22:00";
	private String faxNum = "0212345678";
	private String subjectOrMemo = "Fax 제목";
	private String sendState;
	private String readYn;
	
	private boolean isCheckItem;
	
	private Calendar sendDateCalendar;
	
	public String getBoxCode() {
		return boxCode;
	}
	
	public String getFaxId() {
		return faxId;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getFaxNum() {
		return faxNum;
	}
	
	public String getSubjectOrMemo() {
		return subjectOrMemo;
	}
	
	public String getSendState() {
		return sendState;
	}
	
	public void setReadYn(boolean isReadYn) {
		if(isReadYn)
			readYn = YES;
		else readYn = NO;
	}
	
	/**
	 * Only "Y" counts as read, so a null or "N" value gives false.
	 */
	public boolean isReadYn() {
		return (null != readYn && readYn.equals(YES));
	}
	
	/**
	 * Returns null when today is null or the date fails to parse, and a failed parse clears the
	 * cache so the next call retries. Year is tested first. With date 2015-01-01 11:22:00, today
	 * 2016-01-01 gives fax_list_date1, today 2015-01-01 gives fax_list_date2, and today 2015-03-10
	 * gives fax_list_date3.
	 */
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar today) {

		if(null == today) {
			return null;
		}
		if(null == sendDateCalendar) {
			// Parses with the locale from BizboxNextApplication.getSavedLocale; later calls reuse
			// the parsed Calendar.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER, BizboxNextApplication.getSavedLocale(context));
			sendDateCalendar = Calendar.getInstance();
			try {
				sendDateCalendar.setTime(simpleDateFormat.parse(getDate()));
			} catch (ParseException pe) {
				pe.printStackTrace();
				sendDateCalendar = null;
				return null;
			}
		}

		if(today.get(Calendar.YEAR) != sendDateCalendar.get(Calendar.YEAR))
			return (String) DateFormat.format(context.getString(R.string.fax_list_date1),
					sendDateCalendar);
		else if(today.get(Calendar.MONTH) == sendDateCalendar.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) == sendDateCalendar.get(Calendar.DAY_OF_MONTH))
			return (String) DateFormat.format(context.getString(R.string.fax_list_date2),
					sendDateCalendar);
		else 
			return (String) DateFormat.format(context.getString(R.string.fax_list_date3),
					sendDateCalendar);
	}
	
	
	@JsonIgnore
	public boolean isCheckItem() {
		return isCheckItem;
	}
	
	@JsonIgnore
	public void setCheckItem(boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}
	
}
