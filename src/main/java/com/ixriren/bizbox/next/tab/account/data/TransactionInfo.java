/*
 * Holds one transaction row as strings and formats its date and time for display in the saved
 * locale. The date and time are set separately and are joined only inside getDealDtConvertString,
 * where the length of the joined text picks which server pattern to parse with.
 */
package com.ixriren.bizbox.next.tab.account.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;

public class TransactionInfo {
	private String date;
	private String time;
	private String input;
	private String output;
	private String balance;
	private String summary;
	private String receiver;
	private String etc;
	private String division;

	/**
	 * Server patterns for a 14-character date plus time and for an 8-character date alone; their
	 * lengths match the checks in getDealDtConvertString.
	 */
	private final String DATEFORMAT_FROM_SERVER1 = "yyyyMMddKKmmss";
	private final String DATEFORMAT_FROM_SERVER2 = "yyyyMMdd";
	
	public String getdate() {
		return date;
	}
	
	/**
	 * Returns "" when date or time is null, or when the joined text is neither 14 nor 8 characters
	 * long. An 8-character date with a 6-character time gives 14 and uses the date-time output
	 * resource; the same date with an empty time gives 8 and uses the date-only one.
	 */
	public String getDealDtConvertString(Context context) {
		String result = "";
		if(date != null && time != null) {
			String yyyymmdd = date + time;
			if(yyyymmdd.length() == 14) {
				result = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(context), yyyymmdd, DATEFORMAT_FROM_SERVER1, context.getString(R.string.account_dealdt_date1));
			} else if(yyyymmdd.length() == 8) {
				result = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(context), yyyymmdd, DATEFORMAT_FROM_SERVER2, context.getString(R.string.account_dealdt_date2));
			}
		}
		return result;
	}
	
	public String gettime() {
		return time;
	}

	public String getinput() {
		return input;
	}
	public String getoutput() {
		return output;
	}

	public String getbalance() {
		return balance;
	}
	
	public String getsummary() {
		return summary;
	}

	public String getreceiver() {
		return receiver;
	}

	public String getetc() {
		return etc;
	}
	
	public String getDivision() {
		return division;
	}
	
	public void setdate(String yyyymmdd) {
		this.date = yyyymmdd;
	}
	
	public void settime(String hhmmss) {
		this.time = hhmmss;
	}
	
	
	public void setinput(String income) {
		this.input = income;
	}
	public void setoutput(String outcome) {
		this.output = outcome;
	}
	
	public void setbalance(String balance) {
		this.balance = balance;
	}
	
	public void setsummary(String summary) {
		this.summary = summary;
	}
	
	public void setreceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setetc(String etc) {
		this.etc = etc;
	}
	
	public void setDivision(String division) {
		this.division = division;
	}
	
	
}
