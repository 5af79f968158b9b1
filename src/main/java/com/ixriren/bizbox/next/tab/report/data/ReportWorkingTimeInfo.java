/*
 * A mutable, string-only bean for one day's working-time report: state, attendance date, week
 * range, holiday type, scheduled and actual come/leave times with next-day flags, daily and
 * excluded time totals, weekly total, leave counts, remark, and two child lists.
 * insertWorkingTime_calculate copies the results held in a ReportWorkingTime_CalcInfo onto this
 * object. It also writes start/end data into the exclude entries already held here, matching them
 * by position. So excludeList must be set before that call, and the calc's list must be at least
 * as long. The two boolean helpers carry @JsonIgnore, so Jackson does not write them out as extra
 * properties.
 */
package com.ixriren.bizbox.next.tab.report.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

public class ReportWorkingTimeInfo {
	private String stateCode;
	private String stateName;
    private String attendDate;

    private String fromWeekDate;
    private String toWeekDate;
    private String fromDayOfWeek;
    private String toDayOfWeek;	

	private String restdeCode;
	private String restdeName; 


    

	private String comeTime;
    private String leaveTime;
    private String realComeTime;
    private String realLeaveTime;
    /**
     * Scheduled-leave flag; only the exact value "Y" makes isNextDayLeave return true.
     */
    private String nextDayLeaveYN;
    /**
     * Same convention as nextDayLeaveYN but for the actual leave time; insertWorkingTime_calculate
     * never overwrites it.
     */
    private String realNextDayLeaveYN;
    
    private String todayTotalResultTime;
    private String todayBasicResultTime;
    private String todayOverWorkResultTime;
    
    private String totalExcludeTime;
    private String totalBasicExcludeTime;
    private String totalOverWorkExcludeTime;
    
	private	String totalWeekWorkTime;
    
    private String annvCreateCnt;
    private String annvUseCnt;
    private String annvResiduaryCnt;
    
    private String remark;
    private String option001;
    private String checkWorkYN;

	
	/**
	 * Fixed code strings for a holiday type; they sit beside restdeCode but nothing in this class
	 * compares them with it.
	 */
	public static final String  RESTDE_GENERAL = "1000";
	public static final String  RESTDE_WEEKEND = "1001";
	public static final String  RESTDE_HOLIDAY = "1002";
	
	public static final String STATUS_WAIT 		= "100";
	
	public static final String STATUS_CONFIRM 	= "110";
	
	/**
	 * Pattern in standard Java date-format syntax: two-digit hour 00-23 followed by minutes, so
	 * 9:05 pm becomes "2105".
	 */
	public static final String DATE_FORMAT		= "HHmm";
	
	/**
	 * Flag values; YES.equals(...) is used so that a null flag field yields false instead of
	 * throwing.
	 */
	public static final String	YES				= "Y";
	public static final String	NO				= "N";
	
    /**
     * Both lists are set from outside; insertWorkingTime_calculate only edits entries of
     * excludeList in place and never adds or removes any.
     */
    private ArrayList<ReportAttendDocListInfo>	attendDocList;
    private ArrayList<ReportExcludeListInfo>	excludeList;
    
	/**
	 * A null calc returns at once and leaves every field unchanged. Otherwise it overwrites
	 * scheduled come/leave, the next-day flag, the daily and exclude totals and the week fields,
	 * even with nulls from calc. State, real times, leave counts and attendDocList are left as
	 * they were.
	 */
	public void insertWorkingTime_calculate(ReportWorkingTime_CalcInfo calc){
		if(calc == null) return;
		
    	setComeTime(calc.getComeTime());
    	setLeaveTime(calc.getLeaveTime());
    	setNextDayLeaveYN(calc.getNextDayLeaveYN());
    	
    	setTodayTotalResultTime(calc.getTodayTotalResultTime());
    	setTodayBasicResultTime(calc.getTodayBasicResultTime());
    	setTodayOverWorkResultTime(calc.getTodayOverWorkResultTime());
    	
    	setTotalExcludeTime(calc.getTotalExcludeTime());
    	setTotalBasicExcludeTime(calc.getTotalBasicExcludeTime());
    	setTotalOverWorkExcludeTime(calc.getTotalOverWorkExcludeTime());
    	
    	setFromWeekDate(calc.getFromWeekDate());
    	setToWeekDate(calc.getToWeekDate());
    	setFromDayOfWeek(calc.getFromDayOfWeek());
    	setToDayOfWeek(calc.getToDayOfWeek()); 
    	setTotalWeekWorkTime(calc.getTotalWeekWorkTime());
		
    	
    	// The loop runs over this object's list, and calc entry i is applied to report entry i. A
    	// null excludeList throws NullPointerException. A calc list with fewer entries throws
    	// IndexOutOfBoundsException partway through, after earlier entries were already updated.
    	// Extra calc entries are ignored. For example, 2 report entries and 3 calc entries update
    	// 2 entries.
    	ArrayList<ReportExcludeListInfo>listInfo = getExcludeList();
    	ArrayList<ReportExclude_CalListInfo>listCal = calc.getExcludeList();
    	
    	for(int i=0; i<listInfo.size();i++){
    		ReportExcludeListInfo	info = listInfo.get(i);
    		ReportExclude_CalListInfo	cal=  listCal.get(i);
    		
    		// Only the start/end times and their next-day flags are copied; any other data on each
    		// exclude entry stays as it was.
    		info.setStartTime(cal.getStartTime());
    		info.setEndTime(cal.getEndTime());
    		info.setStartNextDayYN(cal.getStartNextDayYN());
    		info.setEndNextDayYN(cal.getEndNextDayYN());
    	}
    	
    	
	}

	public String getStateCode() {
		return stateCode;
	}
	
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getRestdeCode() {
		return restdeCode;
	}

	public void setRestdeCode(String restdeCode) {
		this.restdeCode = restdeCode;
	}

	public String getRestdeName() {
		return restdeName;
	}
	public void setRestdeName(String restdeName) {
		this.restdeName = restdeName;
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
	public String getRealComeTime() {
		return realComeTime;
	}
	public void setRealComeTime(String realComeTime) {
		this.realComeTime = realComeTime;
	}
	public String getRealLeaveTime() {
		return realLeaveTime;
	}
	public void setRealLeaveTime(String realLeaveTime) {
		this.realLeaveTime = realLeaveTime;
	}
	public String getNextDayLeaveYN() {
		return nextDayLeaveYN;
	}
	public void setNextDayLeaveYN(String nextDayLeaveYN) {
		this.nextDayLeaveYN = nextDayLeaveYN;
	}
	/**
	 * Derived value kept out of JSON so it is not written as a "nextDayLeave" property; "N", null
	 * or lowercase "y" all give false.
	 */
	@JsonIgnore
	public boolean isNextDayLeave(){
		return YES.equals(nextDayLeaveYN);
	}
	public String getRealNextDayLeaveYN() {
		return realNextDayLeaveYN;
	}
	public void setRealNextDayLeaveYN(String realNextDayLeaveYN) {
		this.realNextDayLeaveYN = realNextDayLeaveYN;
	}
	
	/**
	 * Same rule as isNextDayLeave, applied to the actual-leave flag and also kept out of JSON.
	 */
	@JsonIgnore
	public boolean isRealNextDayLeave(){
		return YES.equals(realNextDayLeaveYN);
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

	public String getFromDayOfWeek() {
		return fromDayOfWeek;
	}

	public void setFromDayOfWeek(String fromDayOfWeek) {
		this.fromDayOfWeek = fromDayOfWeek;
	}

	public String getToDayOfWeek() {
		return toDayOfWeek;
	}

	public void setToDayOfWeek(String toDayOfWeek) {
		this.toDayOfWeek = toDayOfWeek;
	}

	public String getTotalWeekWorkTime() {
		return totalWeekWorkTime;
	}
	public void setTotalWeekWorkTime(String totalWeekWorkTime) {
		this.totalWeekWorkTime = totalWeekWorkTime;
	}

	public String getAttendDate() {
		return attendDate;
	}

	public void setAttendDate(String attendDate) {
		this.attendDate = attendDate;
	}

	/**
	 * Returns the held list itself, so changes made by the caller show up in this object.
	 */
	public ArrayList<ReportAttendDocListInfo> getAttendDocList() {
		return attendDocList;
	}

	public void setAttendDocList(ArrayList<ReportAttendDocListInfo> attendDocList) {
		this.attendDocList = attendDocList;
	}

	public String getAnnvCreateCnt() {
		return annvCreateCnt;
	}

	public void setAnnvCreateCnt(String annvCreateCnt) {
		this.annvCreateCnt = annvCreateCnt;
	}

	public String getAnnvUseCnt() {
		return annvUseCnt;
	}

	public void setAnnvUseCnt(String annvUseCnt) {
		this.annvUseCnt = annvUseCnt;
	}

	public String getAnnvResiduaryCnt() {
		return annvResiduaryCnt;
	}

	public void setAnnvResiduaryCnt(String annvResiduaryCnt) {
		this.annvResiduaryCnt = annvResiduaryCnt;
	}

	public ArrayList<ReportExcludeListInfo> getExcludeList() {
		return excludeList;
	}

	public void setExcludeList(ArrayList<ReportExcludeListInfo> excludeList) {
		this.excludeList = excludeList;
	}
	
	

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOption001() {
		return option001;
	}

	public void setOption001(String option001) {
		this.option001 = option001;
	}

	public String getCheckWorkYN() {
		return checkWorkYN;
	}

	public void setCheckWorkYN(String checkWorkYN) {
		this.checkWorkYN = checkWorkYN;
	}

	
	
	
}
