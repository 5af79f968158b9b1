/*
 * Bundles the inputs of one request: start and end dates held as strings and, separately, as long
 * values, plus mcalSeq, mySchYn, sechText and sechGbn. Nothing in the class links the string dates
 * to the long times, so each pair must be set on its own.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

public class RequestBaseData {
	
	private String startDate;
	
	private String endDate;
	
	/**
	 * Stays 0 until setLstarttime is called; setting startDate never fills it.
	 */
	private long lstarttime;
	
	private long lendtime;
	
	private String mcalSeq;
	
	private String mySchYn;
	
	private String sechText;
	
	/**
	 * Primitive, so an unset value reads as 0 rather than null.
	 */
	private int sechGbn;
	
	/**
	 * Leaves every String field null and both long fields and sechGbn at 0.
	 */
	public RequestBaseData() {
		
	}
	
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public long getLstarttime() {
		return lstarttime;
	}

	public void setLstarttime(long lstarttime) {
		this.lstarttime = lstarttime;
	}

	public long getLendtime() {
		return lendtime;
	}

	public void setLendtime(long lendtime) {
		this.lendtime = lendtime;
	}

	public String getMcalSeq() {
		return mcalSeq;
	}

	public void setMcalSeq(String mcalSeq) {
		this.mcalSeq = mcalSeq;
	}

	public String getMySchYn() {
		return mySchYn;
	}

	public void setMySchYn(String mySchYn) {
		this.mySchYn = mySchYn;
	}

	public String getSechText() {
		return sechText;
	}

	public void setSechText(String sechText) {
		this.sechText = sechText;
	}

	public int getSechGbn() {
		return sechGbn;
	}

	public void setSechGbn(int sechGbn) {
		this.sechGbn = sechGbn;
	}
}
