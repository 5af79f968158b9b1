/*
 * Identifies one mentioned employee by three sequence strings (company, department and employee);
 * it holds no logic, and all three stay null until set.
 */
package com.ixriren.bizbox.next.tab.comment.data;

/**
 * An employee mentioned in a comment, identified by company, department and employee sequence.
 */
public class CommentMentionEmp {
	private String compSeq;
	private String deptSeq;
	private String empSeq;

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
}
