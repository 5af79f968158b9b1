/*
 * Holds one sort option, pairing a document kind type with its display name, with plain accessors
 * only.
 */
package com.ixriren.bizbox.next.tab.edms.data;

public class EdmsSortData {
	
	private		String		dir_type;	// 문서종류타입
	private		String		dir_nm;		// 문서종류명
	
	public String getDir_type() {
		return dir_type;
	}
	public void setDir_type(String dir_type) {
		this.dir_type = dir_type;
	}
	public String getDir_nm() {
		return dir_nm;
	}
	public void setDir_nm(String dir_nm) {
		this.dir_nm = dir_nm;
	}
	
	
}
