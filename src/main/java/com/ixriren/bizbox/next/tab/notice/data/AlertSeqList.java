/*
 * Carries a single alert sequence value through its getter and setter.
 */
package com.ixriren.bizbox.next.tab.notice.data;

public class AlertSeqList {
	private String alertSeq;

	public void setAlertSeq(String alertSeq) {
		this.alertSeq = alertSeq;
	}

	public String getAlertSeq() {
		return this.alertSeq;
	}


}
