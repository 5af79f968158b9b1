/*
 * Holds one row of the project list: identifiers, status, PM, period, flags and progress, each a
 * private field with a plain getter and setter. It repeats many header fields of
 * WmsProjectDetailData but adds a row number, a timestamp and a work count. It carries no member,
 * file or comment data.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * 프로젝트 리스트 데이터
 * @title WmsProjectListData.java
 */
public class WmsProjectListData {
	
	/**
	 * Row number and timestamp travel with each row; nothing here sorts or compares by them.
	 */
	private int prjRnum;
	private String timeStamp;
	private String prjSeq;
	private String prjStatus;
	private String prjStatusName;
	private String prjName;
	private String importDegree;
	/**
	 * This flag and the two auto flags are strings, not booleans, so callers must compare their
	 * text.
	 */
	private String prjAttentionYn;
	private String pmEmpName;
	private String pmEmpSeq;
	/**
	 * Dates are kept as received strings; prjDays is a separate int and is not computed from them.
	 */
	private String startDate;
	private String endDate;
	private int prjDays;
	private String processAutoYn;
	private String statusAutoYn;
	/**
	 * Progress rate and work count are plain ints with no range check, so any value set is
	 * returned unchanged.
	 */
	private int processRate;
	private int prjWorkCnt;
	
	
	public int getPrjRnum() { return prjRnum; }
	public void setPrjRnum(int prjRnum) { this.prjRnum = prjRnum; }
	
	public String getTimeStamp() { return timeStamp; }
	public void setTimeStamp(String timeStamp) {	this.timeStamp = timeStamp;	}

	public String getPrjSeq() { return prjSeq; }
	public void setPrjSeq(String prjSeq) { this.prjSeq = prjSeq; }
	
	public String getPrjStatus() { return prjStatus; }
	public void setPrjStatus(String prjStatus) { this.prjStatus = prjStatus; }
	
	public String getPrjStatusName() { return prjStatusName; }
	public void setPrjStatusName(String prjStatusName) { this.prjStatusName = prjStatusName; }
	
	public String getPrjName() { return prjName; }
	public void setPrjName(String prjName) { this.prjName = prjName; }
	
	public String getImportDegree() { return importDegree; }
	public void setImportDegree(String importDegree) { this.importDegree = importDegree; }
	
	public String getPrjAttentionYn() { return prjAttentionYn; }
	public void setPrjAttentionYn(String prjAttentionYn) { this.prjAttentionYn = prjAttentionYn; }
	
	public String getPmEmpName() { return pmEmpName; }
	public void setPmEmpName(String pmEmpName) { this.pmEmpName = pmEmpName; }
	
	public String getPmEmpSeq() { return pmEmpSeq; }
	public void setPmEmpSeq(String pmEmpSeq) { this.pmEmpSeq = pmEmpSeq; }

	public String getStartDate() { return startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	
	public int getPrjDays() { return prjDays; }
	public void setPrjDays(int prjDays) { this.prjDays = prjDays; }
	
	public String getProcessAutoYn() { return processAutoYn; }
	public void setProcessAutoYn(String processAutoYn) { this.processAutoYn = processAutoYn; }
	
	public String getStatusAutoYn() { return statusAutoYn; }
	public void setStatusAutoYn(String statusAutoYn) { this.statusAutoYn = statusAutoYn; }
	
	public int getProcessRate() { return processRate; }
	public void setProcessRate(int processRate) { this.processRate = processRate; }
	
	public int getPrjWorkCnt() { return prjWorkCnt; }
	public void setPrjWorkCnt(int prjWorkCnt) { this.prjWorkCnt = prjWorkCnt; }
}
