/*
 * Pairs a department id with an employee id for one group member, plus an EmployeeInfo and a
 * check-box state kept only on the client.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class MemberData {

	private String deptSeq;

	private String empSeq;

	private EmployeeInfo empInfo;

    /**
     * Starts as NONE, also after JSON parsing, because its accessors are ignored by Jackson.
     */
    private Common3StateCheckBox.CheckState checkState = Common3StateCheckBox.CheckState.NONE;

    public MemberData(){

    }

    public MemberData(String deptSeq, String empSeq){
		this.deptSeq = deptSeq;
		this.empSeq = empSeq;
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

	/**
	 * Ignored by Jackson, so only deptSeq and empSeq appear in this member's JSON; the
	 * EmployeeInfo must be attached again after parsing.
	 */
	@JsonIgnore
	public EmployeeInfo getEmpInfo() {
		return empInfo;
	}

	@JsonIgnore
	public void setEmpInfo(EmployeeInfo empInfo) {
		this.empInfo = empInfo;
	}

	@JsonIgnore
    public Common3StateCheckBox.CheckState getCheckState() {
        return checkState;
    }

	@JsonIgnore
    public void setCheckState(Common3StateCheckBox.CheckState checkState) {
        this.checkState = checkState;
    }
}
