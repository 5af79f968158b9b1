/*
 * Carries one company and department membership of the user, bound from JSON and passed between
 * Android components as a Parcelable. The CREATOR rebuilds an instance through the Parcel
 * constructor, which must read fields in exactly the order writeToParcel writes them. The select
 * flag travels in the Parcel but is hidden from JSON, so it marks a choice in a list without
 * becoming part of the data.
 */
package com.ixriren.bizbox.next.tab.main.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * A company (and department) the user belongs to, from the session's company list. Passed
 * between screens as a Parcelable; the read order in the Parcel constructor follows writeToParcel.
 */
public class CompanyData implements Parcelable {

	/**
	 * Android finds this static field by name when unparcelling; createFromParcel hands the Parcel
	 * to the protected constructor.
	 */
	public static final Parcelable.Creator<CompanyData> CREATOR = new Parcelable.Creator<CompanyData>() {
		@Override
		public CompanyData createFromParcel(final Parcel in) {
			return new CompanyData(in);
		}

		@Override
		public CompanyData[] newArray(final int size) {
			return new CompanyData[size];
		}
	};

	private String compSeq;
	private String compName;
	private String bizSeq;
	private String bizName;
	private String deptSeq;
	private String deptName;
	private String emailAddr;
	private String emailDomain;
	private String positionCode;
	private String dutyCode;
	private String orgnztPath;
	private List<LogoData> logoData;

	/** whether the company is the one chosen in a list; not part of the data */
	private boolean select;

	public CompanyData() {
	}

	/**
	 * Reads in the same order as writeToParcel writes; a field added, removed or moved on one side
	 * must change on the other, or every later value shifts into the wrong field.
	 */
	protected CompanyData(final Parcel in) {
		compSeq = in.readString();
		compName = in.readString();
		bizSeq = in.readString();
		bizName = in.readString();
		deptSeq = in.readString();
		deptName = in.readString();
		emailAddr = in.readString();
		emailDomain = in.readString();
		positionCode = in.readString();
		dutyCode = in.readString();
		orgnztPath = in.readString();
		// The list is rebuilt through LogoData.CREATOR, so each LogoData item is unparcelled by
		// its own creator.
		logoData = in.createTypedArrayList(LogoData.CREATOR);
		// Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
		select = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(compSeq);
		dest.writeString(compName);
		dest.writeString(bizSeq);
		dest.writeString(bizName);
		dest.writeString(deptSeq);
		dest.writeString(deptName);
		dest.writeString(emailAddr);
		dest.writeString(emailDomain);
		dest.writeString(positionCode);
		dest.writeString(dutyCode);
		dest.writeString(orgnztPath);
		dest.writeTypedList(logoData);
		dest.writeByte((byte) (select ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	public String getCompSeq() {
		return compSeq;
	}

	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getBizSeq() {
		return bizSeq;
	}

	public void setBizSeq(String bizSeq) {
		this.bizSeq = bizSeq;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getDeptSeq() {
		return deptSeq;
	}

	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public String getEmailDomain() {
		return emailDomain;
	}

	public void setEmailDomain(String emailDomain) {
		this.emailDomain = emailDomain;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getDutyCode() {
		return dutyCode;
	}

	public void setDutyCode(String dutyCode) {
		this.dutyCode = dutyCode;
	}

	public String getOrgnztPath() {
		return orgnztPath;
	}

	public void setOrgnztPath(String orgnztPath) {
		this.orgnztPath = orgnztPath;
	}

	public List<LogoData> getLogoData() {
		return logoData;
	}

	/**
	 * Takes an ArrayList although the field and getter use List, so a caller holding another List
	 * type must copy it first.
	 */
	public void setLogoData(ArrayList<LogoData> logoData) {
		this.logoData = logoData;
	}

	@JsonIgnore
	public boolean isSelect() {
		return select;
	}

	@JsonIgnore
	public void setSelect(boolean select) {
		this.select = select;
	}
}
