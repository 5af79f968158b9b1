/*
 * Holds four int counts, one for each approval tab, through plain getters and setters with no
 * logic; a count the response omits stays at its default of 0, and values are stored unchecked.
 */
package com.ixriren.bizbox.next.tab.mail_approval.data;

/**
 * Mail counts of the approval tabs (the "count" entry of the count response).
 */
public class AMailRecipientAData {

	private int waitCnt; // 결재 대기
	private int requestCnt; // 결재 요청
	private int processCnt; // 결재 처리
	private int completeCnt; // 결재 완료

	public int getWaitCnt() {
		return waitCnt;
	}

	public void setWaitCnt(int waitCnt) {
		this.waitCnt = waitCnt;
	}

	public int getRequestCnt() {
		return requestCnt;
	}

	public void setRequestCnt(int requestCnt) {
		this.requestCnt = requestCnt;
	}

	public int getProcessCnt() {
		return processCnt;
	}

	public void setProcessCnt(int processCnt) {
		this.processCnt = processCnt;
	}

	public int getCompleteCnt() {
		return completeCnt;
	}

	public void setCompleteCnt(int completeCnt) {
		this.completeCnt = completeCnt;
	}
}
