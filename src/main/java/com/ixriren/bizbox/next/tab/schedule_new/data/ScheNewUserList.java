/*
 * Represents one member of a schedule's user list, described by user type, organization type,
 * company, organization, group and department sequences and names. Jackson maps it under the
 * annotated keys. Each getter returns an empty string in place of null, so a freshly built
 * instance writes every key as "" instead of null.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ScheNewUserList {
	private String userType;		//	사용자타입
	private String userTypeName;	//	사용자타입명
	private String orgType;  		//	조직구분
	private String compSeq; 		//	회사 시퀀스
	private String orgSeq;			//	조직 시퀀스
	private String orgName;   		//	조직명
	private String groupSeq;
	private String deptSeq;
	private String deptName;
	
	//Set method
	@JsonProperty ("userType")
	public void setuserType(String userType){this.userType=userType;}
	
	/**
	 * Because null maps to "", a JSON round trip changes an absent value: reading {} leaves
	 * userType null, and writing the object back emits "userType":"".
	 */
	@JsonProperty ("userType")
	public String getuserType() {return this.userType==null?"":this.userType;}
	
	@JsonProperty ("userTypeName")
	public void setuserTypeName(String userTypeName){this.userTypeName=userTypeName;}
	
	@JsonProperty ("userTypeName")
	public String getuserTypeName() {return this.userTypeName==null?"":this.userTypeName;}
	
	@JsonProperty ("orgType")
	public void setorgType(String orgType){this.orgType=orgType;}
	
	@JsonProperty ("orgType")
	public String getorgType() {return this.orgType==null?"":this.orgType;}
	
	@JsonProperty ("compSeq")
	public void setcompSeq(String compSeq){this.compSeq=compSeq;}
	
	@JsonProperty ("compSeq")
	public String getcompSeq() {return this.compSeq==null?"":this.compSeq;}
	
	@JsonProperty ("orgSeq")
	public void setorgSeq(String orgSeq){this.orgSeq=orgSeq;}
	
	@JsonProperty ("orgSeq")
	public String getorgSeq() {return this.orgSeq==null?"":this.orgSeq;}

	@JsonProperty ("orgName")
	public void setorgName(String orgName){this.orgName=orgName;}
	
	@JsonProperty ("orgName")
	public String getorgName() {return this.orgName==null?"":this.orgName;}

	/**
	 * Here the getter comes before the setter, unlike the earlier pairs; the shared annotation
	 * key, not the order, ties the two together.
	 */
	@JsonProperty ("groupSeq")
	public String getGroupSeq() {
		return this.groupSeq==null?"":this.groupSeq;
	}
	
	@JsonProperty ("groupSeq")
	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}
	@JsonProperty ("deptSeq")
	public String getDeptSeq() {
		return this.deptSeq==null?"":this.deptSeq;
	}
	
	@JsonProperty ("deptSeq")
	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}

	/**
	 * deptName and deptSeq are separate keys with no link in code, so setting one never fills the
	 * other.
	 */
	@JsonProperty ("deptName")
	public void setdeptName(String deptName){this.deptName=deptName;}
	
	@JsonProperty ("deptName")
	public String getdeptName() {return this.deptName==null?"":this.deptName;}
	
}
