/*
 * Describes one invited participant by type, employee, company and department, and Jackson maps it
 * under fixed keys. Every getter returns an empty string in place of a stored null, so callers can
 * compare values without null checks.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ScheNewInviterList {
	
	/**
	 * These are possible inviterType values; nothing in this class checks that a stored type
	 * matches one of them.
	 */
	public static String TYPE_MASTER = "M";
	public static String TYPE_WRITER = "W";
	public static String TYPE_IMPOSSIBLE = "S";
	
    private String inviterType; //	초대자구분
    private String empSeq; 		//	임직원 시퀀스
    private String empName; 	//	임직원 이름
    private String compSeq; 	//	회사 시퀀스
    private String deptSeq;
	
    @JsonProperty ("inviterType")
	public void setInviterType(String inviterType){this.inviterType=inviterType;}
    
    @JsonProperty ("inviterType")
	public String getInviterType() {return this.inviterType==null?"":this.inviterType;}
	
    @JsonProperty ("empSeq")
	public void setEmpSeq(String empSeq){this.empSeq=empSeq;}
    
    @JsonProperty ("empSeq")
	public String getEmpSeq() {return this.empSeq==null?"":this.empSeq;}		
    
    @JsonProperty ("empName")
	public void setEmpName(String empName){this.empName=empName;}
    
    @JsonProperty ("empName")
	public String getEmpName() {return this.empName==null?"":this.empName;}
    
    @JsonProperty ("compSeq")
	public void setcompSeq(String compSeq){this.compSeq=compSeq;}
    
    @JsonProperty ("compSeq")
	public String getcompSeq() {return this.compSeq==null?"":this.compSeq;}

	@JsonProperty ("deptSeq")
	public String getDeptSeq() {
		return this.deptSeq==null?"":this.deptSeq;
	}

	@JsonProperty ("deptSeq")
	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}
	
}
