/*
 * Mutable bean holding five string values, with one getter and setter per field and no checks.
 * Every value stays null until it is set, and the snake_case accessors mirror the field names
 * exactly.
 */
package com.ixriren.bizbox.next.tab.comment.data;

public class CommentNotiApprovalData {
	private String title;
	private String userSeq;
	private String menu_id;
	private String migYn;
	private String doc_no;
	
    public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserSeq() {
		return userSeq;
	}
	public void setUserSeq(String userSeq) {
		this.userSeq = userSeq;
	}
	public String getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}
	public String getMigYn() {
		return migYn;
	}
	public void setMigYn(String migYn) {
		this.migYn = migYn;
	}
	public String getDoc_no() {
		return doc_no;
	}
	public void setDoc_no(String doc_no) {
		this.doc_no = doc_no;
	}
}
