/*
 * Pairs two lists for a comment notification: the employees who receive it and the employees
 * mentioned in it. Both are null until set, and the getters hand back the stored lists themselves,
 * not copies.
 */
package com.ixriren.bizbox.next.tab.comment.data;

import java.util.ArrayList;

/**
 * Who is notified of a comment: the recipients and the mentioned employees.
 */
public class CommentNotiEvent {
	private ArrayList<CommentNotiRecvEmp> recvEmpList;
	private ArrayList<CommentMentionEmp> recvMentionEmpList;

	public ArrayList<CommentNotiRecvEmp> getRecvEmpList() {
		return recvEmpList;
	}
	public void setRecvEmpList(ArrayList<CommentNotiRecvEmp> recvEmpList) {
		this.recvEmpList = recvEmpList;
	}
	public ArrayList<CommentMentionEmp> getRecvMentionEmpList() {
		return recvMentionEmpList;
	}
	public void setRecvMentionEmpList(ArrayList<CommentMentionEmp> recvMentionEmpList) {
		this.recvMentionEmpList = recvMentionEmpList;
	}
}
