/*
 * A string-only carrier for the results of a working-time calculation: scheduled come/leave times,
 * a next-day flag, daily totals, exclude totals, the week range with its weekly total, and
 * per-entry exclude times. ReportWorkingTimeInfo.insertWorkingTime_calculate is the shown reader.
 * It copies every scalar field here verbatim and reads excludeList by index against its own list.
 * The class only stores values, with no checks.
 */
package com.ixriren.bizbox.next.tab.report.data;

import java.util.ArrayList;

public class ReportWorkingTime_CalcInfo {
    private String comeTime;
    private String leaveTime;
    /**
     * Copied unchanged into the report, where only "Y" counts as leaving on the next day.
     */
    private String nextDayLeaveYN;
    
    private String todayTotalResultTime;
    private String todayBasicResultTime;
    private String todayOverWorkResultTime;
    
    private String totalExcludeTime;
    private String totalBasicExcludeTime;
    private String totalOverWorkExcludeTime;
    
    private String fromWeekDate;
    private String toWeekDate;
    private String fromDayOfWeek;
    private String toDayOfWeek;	

	private	String totalWeekWorkTime;
    
    
    /**
     * Read by position against the report's exclude list, so entry order must match it and its
     * length must be at least that list's size. A null here throws once the report list has any
     * entries.
     */
    private ArrayList<ReportExclude_CalListInfo>excludeList;
    
    /**
     * Same "HHmm" pattern as ReportWorkingTimeInfo.DATE_FORMAT, e.g. 7:30 am is "0730".
     */
    public static final String	DATE_FORMAT = "HHmm";

	/**
	 * Returns the held list itself; the report reads its entries directly.
	 */
	public ArrayList<ReportExclude_CalListInfo> getExcludeList() {
		return excludeList;
	}
	public void setExcludeList(ArrayList<ReportExclude_CalListInfo> excludeList) {
		this.excludeList = excludeList;
	}
	public String getComeTime() {
		return comeTime;
	}
	public void setComeTime(String comeTime) {
		this.comeTime = comeTime;
	}
	public String getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}
	public String getNextDayLeaveYN() {
		return nextDayLeaveYN;
	}
	public void setNextDayLeaveYN(String nextDayLeaveYN) {
		this.nextDayLeaveYN = nextDayLeaveYN;
	}
	public String getTodayTotalResultTime() {
		return todayTotalResultTime;
	}
	public void setTodayTotalResultTime(String todayTotalResultTime) {
		this.todayTotalResultTime = todayTotalResultTime;
	}
	public String getTodayBasicResultTime() {
		return todayBasicResultTime;
	}
	public void setTodayBasicResultTime(String todayBasicResultTime) {
		this.todayBasicResultTime = todayBasicResultTime;
	}
	public String getTodayOverWorkResultTime() {
		return todayOverWorkResultTime;
	}
	public void setTodayOverWorkResultTime(String todayOverWorkResultTime) {
		this.todayOverWorkResultTime = todayOverWorkResultTime;
	}
	public String getTotalExcludeTime() {
		return totalExcludeTime;
	}
	public void setTotalExcludeTime(String totalExcludeTime) {
		this.totalExcludeTime = totalExcludeTime;
	}
	public String getTotalBasicExcludeTime() {
		return totalBasicExcludeTime;
	}
	public void setTotalBasicExcludeTime(String totalBasicExcludeTime) {
		this.totalBasicExcludeTime = totalBasicExcludeTime;
	}
	public String getTotalOverWorkExcludeTime() {
		return totalOverWorkExcludeTime;
	}
	public void setTotalOverWorkExcludeTime(String totalOverWorkExcludeTime) {
		this.totalOverWorkExcludeTime = totalOverWorkExcludeTime;
	}
	public String getFromWeekDate() {
		return fromWeekDate;
	}
	public void setFromWeekDate(String fromWeekDate) {
		this.fromWeekDate = fromWeekDate;
	}
	public String getToWeekDate() {
		return toWeekDate;
	}
	public void setToWeekDate(String toWeekDate) {
		this.toWeekDate = toWeekDate;
	}
	public String getToDayOfWeek() {
		return toDayOfWeek;
	}
	public void setToDayOfWeek(String toDayOfWeek) {
		this.toDayOfWeek = toDayOfWeek;
	}
	public String getFromDayOfWeek() {
		return fromDayOfWeek;
	}
	public void setFromDayOfWeek(String fromDayOfWeek) {
		this.fromDayOfWeek = fromDayOfWeek;
	}
	public String getTotalWeekWorkTime() {
		return totalWeekWorkTime;
	}
	public void setTotalWeekWorkTime(String totalWeekWorkTime) {
		this.totalWeekWorkTime = totalWeekWorkTime;
	}
	
    
    
}
