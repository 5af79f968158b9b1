/*
 * Describes one document kind in a hierarchy: its code, type, name, level, form and whether it is
 * a leaf. It is a plain holder with no logic.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import com.ixriren.bizbox.next.tab.data.DefaultData;

/**
 * Edms 문서종류 데이터
 */
public class EdmsDirDocData {
	
	private String		dir_cd;		// 문서종류코드
	private String		dir_type;	// 문서종류타입
	private String		dir_nm;		// 문서종류명
	/**
	 * Level is an int, so it reads 0 until set.
	 */
	private int		dir_lvl;		// 문서종류 레벨
	private String		dir_form;	// 문서타입
	/**
	 * Leaf state uses DefaultData.BOOLEAN and stays null until set.
	 */
	private DefaultData.BOOLEAN	leaf_yn;		// 리프노드 여부
	
	public String getDir_cd() {
		return dir_cd;
	}
	public void setDir_cd(String dir_cd) {
		this.dir_cd = dir_cd;
	}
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
	public int getDir_lvl() {
		return dir_lvl;
	}
	public void setDir_lvl(int dir_lvl) {
		this.dir_lvl = dir_lvl;
	}
	public String getDir_form() {
		return dir_form;
	}
	public void setDir_form(String dir_form) {
		this.dir_form = dir_form;
	}
	public DefaultData.BOOLEAN getLeaf_yn() {
		return leaf_yn;
	}
	public void setLeaf_yn(DefaultData.BOOLEAN leaf_yn) {
		this.leaf_yn = leaf_yn;
	}
	
	
}
