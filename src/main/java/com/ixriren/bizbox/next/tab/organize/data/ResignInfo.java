/*
 * Holds one resigned-employee row: the id, name and work status, plus optional department, path,
 * join-day and resign-day values. init reads each optional column only when OrganizeHelper reports
 * that column in the t_co_emp_resign table. Where the table lacks a column, that field stays null.
 * The optional-field getters pass values through StringUtils.nullToEmpty, while the three core
 * getters return the raw fields. Parcelling writes all eight raw strings in a fixed order.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

public class ResignInfo implements Parcelable {

	private String eid;
	private String ename;
	private String workStatus;
	
	private String dept_seq;
	private String dept_name;
	private String path_name;
	private String join_day;
	private String resign_day;
	
	public ResignInfo(final Cursor cursor, final OrganizeHelper helper) {
		// The cursor must already be positioned on the row to read; init does not move it.
		init(cursor, helper);
	}
	
	/**
	 * Calling init again on the same object always overwrites the three core fields; each optional
	 * field is overwritten only when its column exists.
	 */
	public void init(final Cursor cursor, final OrganizeHelper helper) {
		// 사번
		eid = cursor.getString(cursor.getColumnIndex("emp_seq"));
		
		// 이름
		ename = cursor.getString(cursor.getColumnIndex("emp_name"));
		
		// 퇴사여부
		workStatus = cursor.getString(cursor.getColumnIndex("work_status"));
		
		// 부문 시퀀스
		if ( helper.hasColumn("t_co_emp_resign", "dept_seq") ) {
			dept_seq = cursor.getString(cursor.getColumnIndex("dept_seq"));
		}
		
		// 부문 명칭
		if ( helper.hasColumn("t_co_emp_resign", "dept_name") ) {
			dept_name = cursor.getString(cursor.getColumnIndex("dept_name"));
		}
		
		// 부문 Path
		if ( helper.hasColumn("t_co_emp_resign", "path_name") ) {
			path_name = cursor.getString(cursor.getColumnIndex("path_name"));
		}
		
		// 입사일
		if ( helper.hasColumn("t_co_emp_resign", "join_day") ) {
			join_day = cursor.getString(cursor.getColumnIndex("join_day"));
		}
		
		// 퇴사일
		if ( helper.hasColumn("t_co_emp_resign", "resign_day") ) {
			resign_day = cursor.getString(cursor.getColumnIndex("resign_day"));
		}
	}
	
	public ResignInfo(final Parcel parcel) {
		// Reads in the same order writeToParcel writes: the three core strings, then dept_seq,
		// dept_name, path_name, join_day and resign_day.
		this.eid = parcel.readString();
		this.ename = parcel.readString();
		this.workStatus = parcel.readString();
		
		this.dept_seq = parcel.readString();
		this.dept_name = parcel.readString();
		this.path_name = parcel.readString();
		this.join_day = parcel.readString();
		this.resign_day = parcel.readString();
	}

	public String getEid() {
		return eid;
	}
	
	public void setEid(final String eid) {
		this.eid = eid;
	}
	
	public String getEName() {
		return ename;
	}
	
	public void setEName(final String ename) {
		this.ename = ename;
	}
	
	public String getWorkStatus() {
		return workStatus;
	}
	
	public void setWorkStatus(final String workStatus) {
		this.workStatus = workStatus;
	}
	
	/**
	 * The core getters above return null as stored, but this getter and the four below route the
	 * field through StringUtils.nullToEmpty.
	 */
	public String getDept_seq() {
		return StringUtils.nullToEmpty(dept_seq);
	}
	
	public String getDept_name() {
		return StringUtils.nullToEmpty(dept_name);
	}
	
	public String getPath_name() {
		return StringUtils.nullToEmpty(path_name);
	}
	
	public String getJoin_day() {
		return StringUtils.nullToEmpty(join_day);
	}
	
	public String getResign_day() {
		return StringUtils.nullToEmpty(resign_day);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Raw fields are written, so an absent optional value stays null across the round trip,
		// and the getters still handle it on the other side.
		dest.writeString(eid);
		dest.writeString(ename);
		dest.writeString(workStatus);
		
		dest.writeString(dept_seq);
		dest.writeString(dept_name);
		dest.writeString(path_name);
		dest.writeString(join_day);
		dest.writeString(resign_day);
	}
	
	@Override
	public String toString() {
		// Prints the raw fields, so an absent optional value appears here as the text null even
		// though its getter routes it through nullToEmpty.
		StringBuilder buffer = new StringBuilder();
		buffer.append("=================================\n");
		buffer.append("- eid : " + eid + "\n");
		buffer.append("- ename : " + ename + "\n");
		buffer.append("- workStatus : " + workStatus + "\n");
		buffer.append("- dept_seq : " + dept_seq + "\n");
		buffer.append("- dept_name : " + dept_name + "\n");
		buffer.append("- path_name : " + path_name + "\n");
		buffer.append("- join_day : " + join_day + "\n");
		buffer.append("- resign_day : " + resign_day + "\n");
		buffer.append("=================================\n");
		
		return buffer.toString();
	}

	public static final Parcelable.Creator<ResignInfo> CREATOR = new Parcelable.Creator<ResignInfo>() {

		@Override
		public ResignInfo createFromParcel(final Parcel parcel) {
			return createItem(parcel);
		}

		@Override
		public ResignInfo[] newArray(final int size) {
			return createArray(size);
		}

		public ResignInfo createItem(final Parcel parcel) {
			return new ResignInfo(parcel);
		}

		public ResignInfo[] createArray(final int size) {
			return new ResignInfo[size];
		}
	};

}
