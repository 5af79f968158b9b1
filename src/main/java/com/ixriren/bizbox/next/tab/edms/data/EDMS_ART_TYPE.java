/*
 * Enumerates the two article form types, each holding the string resource id used to label it.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import com.ixriren.bizbox.next.tab.R;

/**
 * 전자결재뷰 게시글 양식
 */
public enum EDMS_ART_TYPE {
	
	N(R.string.edms_type_normal),	// 일반양식
	T(R.string.edms_type_take);		// 기안양식

	private int value;
	
	private EDMS_ART_TYPE(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
