/*
 * Holds a snapshot of a company's sequence numbers and email details, copied from a CompanyData
 * when the object is built and editable afterwards through setters.
 */
package com.ixriren.bizbox.next.tab.data;

import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;

/**
 * Required company information
 * 
 * 
 */
public class RequestCompanyInfo {
	private String compSeq;
	private String bizSeq;
	private String deptSeq;
	private String emailAddr;
	private String emailDomain;

	public RequestCompanyInfo() {
		// Takes its values from the company MainDataHelper reports as current at construction
		// time.
		this(MainDataHelper.getCurrentCompany());
	}

	public RequestCompanyInfo(CompanyData company) {
		// The five values are copied once, so a later change to the CompanyData object is not seen
		// here, and a null company throws a NullPointerException at this line.
		this.compSeq = company.getCompSeq();
		this.bizSeq = company.getBizSeq();
		this.deptSeq = company.getDeptSeq();
		this.emailAddr = company.getEmailAddr();
		this.emailDomain = company.getEmailDomain();
	}

	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}

	public String getCompSeq() {
		return compSeq;
	}

	public void setBizSeq(String bizSeq) {
		this.bizSeq = bizSeq;
	}

	public String getBizSeq() {
		return bizSeq;
	}

	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}

	public String getDeptSeq() {
		return deptSeq;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailDomain(String emailDomain) {
		this.emailDomain = emailDomain;
	}

	public String getEmailDomain() {
		return emailDomain;
	}

}
