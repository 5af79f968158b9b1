/*
 * Extends MailDetailData with an approval sequence and an int status, so one parsed object carries
 * the headers, body and attachments of a mail together with its approval state.
 */
package com.ixriren.bizbox.next.tab.mail_approval.data;

import com.ixriren.bizbox.next.tab.mail_new.data.MailDetailData;

/**
 * A mail waiting for approval: the mail itself (headers, body, attachments as in the mail
 * detail) plus its approval sequence and status.
 */
public class AMailDetailData extends MailDetailData {

	private long mail_seq;
	/**
	 * 0: 결재 대기, -1/1/2: 처리됨.
	 */
	private int mail_status;

	public long getMail_seq() {
		return mail_seq;
	}

	public void setMail_seq(long mail_seq) {
		this.mail_seq = mail_seq;
	}

	public int getMail_status() {
		return mail_status;
	}

	public void setMail_status(int mail_status) {
		this.mail_status = mail_status;
	}
}
