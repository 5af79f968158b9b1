/*
 * Holds one entry of a board directory path as strings that the constructor defaults. The display
 * name prefers the localized form.
 */
package com.ixriren.bizbox.next.tab.board.data;

public class BoardPathListData {
	private String dir_cd; // 해당 게시판에 대한 일련번호
	private String dir_form; // 해당 게시판에 대한 종류.
	private String dir_nm; // 사용언어에 해당값 글로벌에 해당값이 null 이어도 한국어 명칭 보여줌.
	private String dir_nm_lang; // 사용언어에 대한 명칭.
	private String dir_lvl; // 레벨 1,2,3 으로 순서대로 표현
	private String boardNo;
	private String sort_seq;

	/**
	 * Sets every field to an empty string except dir_form, which starts as "F", so getters return
	 * non-null values until a setter stores null.
	 */
	public BoardPathListData() {

		setDir_form("F");
		setDir_cd("");
		setDir_nm("");
		setDir_nm_lang("");

		setDir_lvl("");
		setBoardNo("");
		setSort_seq("");
	}

	public String getDir_cd() {
		return dir_cd;
	}

	public void setDir_cd(String dir_cd) {
		this.dir_cd = dir_cd;
	}

	public String getDir_form() {
		return dir_form;
	}

	public void setDir_form(String dir_form) {
		this.dir_form = dir_form;
	}

	public String getDir_nm() {
		// A blank localized name counts as missing: "  " trims to empty, so dir_nm is returned
		// instead.
		if (dir_nm_lang != null && !dir_nm_lang.trim().equals("")) {
			return dir_nm_lang;
		} else {
			return dir_nm;
		}

	}

	public void setDir_nm(String dir_nm) {
		this.dir_nm = dir_nm;
	}

	public String getDir_nm_lang() {
		return dir_nm_lang;
	}

	public void setDir_nm_lang(String dir_nm_lang) {
		this.dir_nm_lang = dir_nm_lang;
	}

	public String getDir_lvl() {
		return dir_lvl;
	}

	public void setDir_lvl(String dir_lvl) {
		this.dir_lvl = dir_lvl;
	}

	public String getBoardNo() {
		return boardNo;
	}

	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}

	public String getSort_seq() {
		return sort_seq;
	}

	public void setSort_seq(String sort_seq) {
		this.sort_seq = sort_seq;
	}

}
