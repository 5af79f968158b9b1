package com.ixriren.bizbox.next.tab.schedule_new.data;

/**
 * Resource booking attached to a schedule. Getters return stored values unchanged, so unset fields
 * come back as null.
 */
public class ScheNewResource {
	private String resSeq;			//	자원 시퀀스
	private String startDate;		//  자원신청시작일
	private String endDate; 		//	자원신청종료일
	private String resName;			//	자원명
	private String reqText;         //	자원신청내용
	private String resStatus;   	//	신청상태
	/**
	 * Stored as any string; no check limits it to Y or N.
	 */
	private String apprYn;			//	결재여부 (Y/N)
	
	
	//Set method
	public void setresSeq(String resSeq){this.resSeq=resSeq;}
	public void setstartDate(String startDate){this.startDate=startDate;}
	public void setendDate(String endDate){this.endDate=endDate;}
	public void setresName(String resName){this.resName=resName;}
	public void setreqText(String reqText){this.reqText=reqText;}
	public void setresStatus(String resStatus){this.resStatus=resStatus;}
	public void setapprYn(String apprYn){this.apprYn=apprYn;}
	
	
	//Get method
	public String getresSeq(){return this.resSeq;}
	public String getstartDate(){return this.startDate;}
	public String getendDate() {return this.endDate;}
	public String getresName() {return this.resName;}
	public String getreqText() {return this.reqText;}
	public String getresStatus() {return this.resStatus;}
	public String getapprYn() {return this.apprYn;}
	


}
