/*
 * Holds one sender address string, bound through a plain getter and setter with no checks.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

/**
 * One address the user may send mail from (an entry of the sender list's "data").
 */
public class MailSenderData {
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
