/*
 * Holds six per-status project counts and an overall total; each is an int that is set and read on
 * its own.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * @category 프로젝트 상태별 항목 카운트 정보
 * @title WmsProjectStatusInfoData.java
 */
public class WmsProjectStatusInfoData {

	private int totalPrjStatus0; // 대기 카운트
	private int totalPrjStatus1; // 진행 카운트
	private int totalPrjStatus2; // 완료 카운트
	private int totalPrjStatus3; // 지연 카운트
	private int totalPrjStatus4; // 중지 카운트
	private int totalPrjStatus5;	// 취소 카운트
	/**
	 * Stored as given, not summed from the six status counts.
	 */
	private int totalCount;	// 전체 카운트
	
	/**
	 * Getter names differ from setter names. JavaBeans-style mapping therefore sees
	 * totalPrjStatus0 as write-only and prjStatusWait as a separate read-only property, and the
	 * same split applies to the other five status pairs.
	 */
	public int getPrjStatusWait() { return totalPrjStatus0; }
	public void setTotalPrjStatus0(int totalPrjStatus0) { this.totalPrjStatus0 = totalPrjStatus0; }
	
	public int getPrjStatusProceed() { return totalPrjStatus1; }
	public void setTotalPrjStatus1(int totalPrjStatus1) { this.totalPrjStatus1 = totalPrjStatus1; }
	
	public int getPrjStatusFinish() { return totalPrjStatus2; }
	public void setTotalPrjStatus2(int totalPrjStatus2) { this.totalPrjStatus2 = totalPrjStatus2; }
	
	public int getPrjStatusDelay() { return totalPrjStatus3; }
	public void setTotalPrjStatus3(int totalPrjStatus3) { this.totalPrjStatus3 = totalPrjStatus3; }
	
	public int getPrjStatusAbort() { return totalPrjStatus4; }
	public void setTotalPrjStatus4(int totalPrjStatus4) { this.totalPrjStatus4 = totalPrjStatus4; }
	
	public int getPrjStatusCancel() { return totalPrjStatus5; }
	public void setTotalPrjStatus5(int totalPrjStatus5) { this.totalPrjStatus5 = totalPrjStatus5; }
	
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
}
