/*
 * Enumerates the approval states of an electronic approval document, each carrying the string
 * resource id of its display label.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import com.ixriren.bizbox.next.tab.R;

/**
 * 전자결재 문서 상태값
 */
public enum EDMS_ART_STATE {
	
	APPROVAL(R.string.edms_state_approval),		// 승인
	REJECT(R.string.edms_state_reject),			// 반려
	REQUEST(R.string.edms_state_request);		// 결재상신

	private int value;
	
	private EDMS_ART_STATE(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
