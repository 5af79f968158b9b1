/*
 * Plain mutable bean describing one recipient: string identifiers and a language code, six int
 * fields named after delivery channels, and a string pushYn. Each field has one getter and setter
 * and nothing is validated. Strings start as null and the ints start as 0.
 */
package com.ixriren.bizbox.next.tab.comment.data;

public class CommentNotiRecvEmp {
	private String compSeq;
	private String deptSeq;
	private String empSeq;	
	private String langCode;
	
	/**
	 * These are primitives, so a value that was never set reads as 0. A reader cannot tell that
	 * apart from an explicit 0 without tracking it separately.
	 */
	private int normalTalk;
	private int projectTalk;
	private int mail;
	private int eapproval;
	private int message;
	private int eapprovalRef;
	/**
	 * Unlike the channel fields this is a String, so it defaults to null rather than 0.
	 */
	private String pushYn;
	
	
	
	
	
	public String getCompSeq() {
		return compSeq;
	}
	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}
	public String getDeptSeq() {
		return deptSeq;
	}
	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}
	public String getEmpSeq() {
		return empSeq;
	}
	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}
	public String getLangCode() {
		return langCode;
	}
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
	public int getNormalTalk() {
		return normalTalk;
	}
	public void setNormalTalk(int normalTalk) {
		this.normalTalk = normalTalk;
	}
	public int getProjectTalk() {
		return projectTalk;
	}
	public void setProjectTalk(int projectTalk) {
		this.projectTalk = projectTalk;
	}
	public int getMail() {
		return mail;
	}
	public void setMail(int mail) {
		this.mail = mail;
	}
	public int getEapproval() {
		return eapproval;
	}
	public void setEapproval(int eapproval) {
		this.eapproval = eapproval;
	}
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public int getEapprovalRef() {
		return eapprovalRef;
	}
	public void setEapprovalRef(int eapprovalRef) {
		this.eapprovalRef = eapprovalRef;
	}
	public String getPushYn() {
		return pushYn;
	}
	public void setPushYn(String pushYn) {
		this.pushYn = pushYn;
	}
	
	
	
	
}
