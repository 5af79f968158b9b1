/*
 * Holds one calendar entry together with the employee, department, company and position it is tied
 * to, all as plain strings that are stored and read one at a time through paired setters and
 * getters, with no checks or conversion.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

public class MyTakeCalList {
	/**
	 * Every field starts null, and no accessor substitutes a default, so callers must handle null
	 * for any value that was never set.
	 */
	private String tcalSeq;			//	캘린더 시퀀스
	private String takeCalName;		//	캘린더 명
	private String tcalColor; 		//	캘린더색상
	
	private String empSeq;			//	임직원 시퀀스
    private String empName;			//	임직원 이름
    private String deptSeq; 		//	부서 시퀀스
    private String deptName;		//	부서명    
    private String compSeq;			//	회사 시퀀스
	private String positionName;    //	직위명

	//Set method
	public void settcalSeq(String tcalSeq){this.tcalSeq=tcalSeq;}
	public void settakeCalName(String takeCalName){this.takeCalName=takeCalName;}
	public void settcalColor(String tcalColor){this.tcalColor=tcalColor;}
	public void setempSeq(String empSeq){this.empSeq=empSeq;}
	public void setempName(String empName){this.empName=empName;}
	public void setdeptSeq(String deptSeq){this.deptSeq=deptSeq;}
	public void setdeptName(String deptName){this.deptName=deptName;}
	public void setcompSeq(String compSeq){this.compSeq=compSeq;}
	public void setpositionName(String positionName){this.positionName=positionName;}
	
	
	//Get method
	public String gettcalSeq(){return this.tcalSeq;}
	/**
	 * Getters return the stored value unchanged, so null comes back as null, unlike the inviter
	 * and user list types in this package, which return an empty string instead.
	 */
	public String gettakeCalName(){return this.takeCalName;}
	public String gettcalColor(){return this.tcalColor;}
	public String getempSeq() {return this.empSeq;}
	public String getempName() {return this.empName;}
	public String getdeptSeq() {return this.deptSeq;}
	public String getdeptName() {return this.deptName;}
	public String getcompSeq() {return this.compSeq;}
	public String getpositionName() {return this.positionName;}

	
	
}
