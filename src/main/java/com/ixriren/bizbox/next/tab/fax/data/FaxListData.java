/*
 * Holds one fax list row with default date, number and subject values, setters for number, subject
 * and send state, a "Y"/"N" read flag, and a check flag kept out of JSON. getDispSendDate parses
 * the date once into a cached Calendar. It formats that Calendar with one of three resource
 * patterns, chosen by comparing it with a given day.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@Deprecated
public class FaxListData {
	
	public static final String YES = "Y";
	public static final String NO = "N";
	
	/**
	 * The date string must follow this pattern, or getDispSendDate returns null.
	 */
	private final String DATEFORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";
	
	private String boxCode;
	private String faxId;
	
	private String date = "2015-12-24 12:25:00";
	private String faxNum = "0200000000";
	private String subjectOrMemo = "제목없음";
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

	public void setFaxNum(String faxNum) {
		this.faxNum = faxNum;
	}

	public String getSubjectOrMemo() {
		return subjectOrMemo;
	}

	public void setSubjectOrMemo(String subjectOrMemo) {
		this.subjectOrMemo = subjectOrMemo;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public void setReadYn(boolean isReadYn) {
		if(isReadYn)
			readYn = YES;
		else readYn = NO;
	}
	
	/**
	 * True only for "Y", so it is false before setReadYn is first called.
	 */
	public boolean isReadYn() {
		return (null != readYn && readYn.equals(YES));
	}
	
	/**
	 * A null today or an unparsable date gives null, and a failed parse clears the cache so a
	 * later call retries. Year is tested first. With the default date 2015-12-24 12:25:00, today
	 * 2016-12-24 picks fax_list_date1, today 2015-12-24 picks fax_list_date2, and today 2015-11-24
	 * picks fax_list_date3.
	 */
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar today) {

		if(null == today) {
			return null;
		}
		if(null == sendDateCalendar) {
			// Parses with the default locale, unlike FaxContentData, which passes a saved locale;
			// the Calendar is reused on later calls.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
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
