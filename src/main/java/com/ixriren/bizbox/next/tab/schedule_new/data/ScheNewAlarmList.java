/*
 * Holds one alarm setting as four strings.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

public class ScheNewAlarmList {
	/**
	 * All four fields start as an empty string, so a getter returns "" rather than null unless a
	 * setter has stored null.
	 */
	private String alarmType = "" ;			//	알람 타입
	private String alarmTimeDiv = "";		//	알람시간구분
	private String alarmRealDate = "";		//	알람시간
	private String alarmTimeNm = "";		//	알람시간구분 명칭
	
	//Set method
	public void setalarmType(String alarmType){this.alarmType=alarmType;}
	public void setalarmTimeDiv(String alarmTimeDiv){this.alarmTimeDiv=alarmTimeDiv;}
	public void setalarmRealDate(String alarmRealDate){this.alarmRealDate=alarmRealDate;}
	public void setalarmTimeNm(String alarmTimeNm){this.alarmTimeNm=alarmTimeNm;}
	
	//Get method
	public String getalarmType() {return this.alarmType;}
	public String getalarmTimeDiv() {return this.alarmTimeDiv;}
	public String getalarmRealDate() {return this.alarmRealDate;}
	public String getalarmTimeNm() {return this.alarmTimeNm;}
}
