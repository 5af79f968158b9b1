/*
 * Holds one approval-mail list entry as parsed from the server's mailList array by the list
 * responses and shown by MailApprovalListAdapter. It is a plain bean whose getters and setters
 * carry the JSON fields. The only UI-side state is the check flag, which is kept out of JSON
 * mapping.
 */
package com.ixriren.bizbox.next.tab.mail_approval.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.mail_approval.data
 * AMailListData
 * </pre>
 *
 */
public class AMailListData {

	/**
	 * Identifier the adapter compares to decide which row is the selected mail.
	 */
	private int mailSeq;
	private String approvers;
	/**
	 * Display text for the approver; it may contain AutoReturn, AutoApproval or approvaladmin
	 * markers that the adapter replaces with localized wording.
	 */
	private String approver;
	private String user;
	private String subject;
	private String policy_type;
	private long mailTime;
	private String rfc822Date;
	/**
	 * Status code that the adapter maps to text: 0 request, 1 approval, 2 return, -1 cancel.
	 */
	private int status;
	private int statusSeq;
	/**
	 * Shown as-is in the WAIT list's last column.
	 */
	private String returntime;

	private boolean isCheckItem;
	private final String DATEFORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";

	public int getMailSeq() {
		return mailSeq;
	}

	public void setMailSeq(int mailSeq) {
		this.mailSeq = mailSeq;
	}

	public String getApprovers() {
		return approvers;
	}

	public void setApprovers(String approvers) {
		this.approvers = approvers;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPolicy_type() {
		return policy_type;
	}

	public void setPolicy_type(String policy_type) {
		this.policy_type = policy_type;
	}

	public long getMailTime() {
		return mailTime;
	}

	public void setMailTime(long mailTime) {
		this.mailTime = mailTime;
	}

	public String getRfc822Date() {
		return rfc822Date;
	}

	public void setRfc822Date(String rfc822Date) {
		this.rfc822Date = rfc822Date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatusSeq() {
		return statusSeq;
	}

	public void setStatusSeq(int statusSeq) {
		this.statusSeq = statusSeq;
	}

	public String getReturntime() {
		return returntime;
	}

	public void setReturntime(String returntime) {
		this.returntime = returntime;
	}

	@JsonIgnore
	public boolean isCheckItem() {
		return isCheckItem;
	}

	@JsonIgnore
	public void setCheckItem(boolean checkItem) {
		isCheckItem = checkItem;
	}
}
