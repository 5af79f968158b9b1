/*
 * Represents one chat room participant for read tracking: an employee number, a read time kept as
 * a millisecond string, and an employee record. Only empSeq and readTimeStamp are JSON properties.
 * The record is attached by a constructor or setter, or looked up on demand by loadEmplyeeInfo,
 * and is carried only in the Parcelable form.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

/**
 * 채팅방 참여사용자 정보를 담은 클래스 
 */
public class ChattingMessageReceiverInfo implements Parcelable {

	private String			empSeq 				= null;
	/**
	 * Null until supplied or loaded; isLoadEmplyeeInfo reports whether it is set.
	 */
	private EmployeeInfo	employeeInfo 		= null;
	
	private String			readTimeStamp		= null; // ms (long 값을 String 형태로 보관)
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(empSeq);
		dest.writeString(readTimeStamp);
		dest.writeParcelable(employeeInfo, flags);
	}
	
	public static final Parcelable.Creator<ChattingMessageReceiverInfo> CREATOR
			= new Parcelable.Creator() {
		@Override
		public ChattingMessageReceiverInfo createFromParcel(Parcel in) {
	        return readFromParcel(in);
	    }
	    
		@Override
	    public ChattingMessageReceiverInfo[] newArray(int size) {
	        return createArray(size);
	    }
	    
	    public ChattingMessageReceiverInfo readFromParcel(Parcel in) {
	        return new ChattingMessageReceiverInfo(in);
	    }
	    
	    public ChattingMessageReceiverInfo[] createArray(int size) {
	        return new ChattingMessageReceiverInfo[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * for Json To Java Object
	 */
	public ChattingMessageReceiverInfo() {
		
	}

	/**
	 * @param eid	: 사원번호
	 * for Normal
	 */
	public ChattingMessageReceiverInfo(String eid) {
		empSeq = eid;
	}
	
	/**
	 * @param emp
	 * from Employee DB
	 */
	public ChattingMessageReceiverInfo(EmployeeInfo emp) {
		empSeq = emp.getEid();
		employeeInfo = emp;
	}
	
	/**
	 * @param in
	 * for Parcelable
	 */
	public ChattingMessageReceiverInfo(Parcel in) {
		empSeq = in.readString();
		readTimeStamp = in.readString();
		employeeInfo = in.readParcelable(EmployeeInfo.class.getClassLoader());
	}
	
	
	/**
	 * for Json, Json To Java Object
	 */
	
	@JsonProperty("empSeq")
	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	@JsonProperty("empSeq")
	public String getEmpSeq() {
		return empSeq;
	}
	
	/**
	 * Extended Properties
	 */
	@JsonIgnore
	public EmployeeInfo getEmployee() {
		return employeeInfo;
	}
	
	@JsonIgnore
	public boolean isLoadEmplyeeInfo() {
		if (employeeInfo != null) {
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public void loadEmplyeeInfo(Context context) {
		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context,
				OrganizeHelper.ListMode.MESSENGER);

		try {
			employeeInfo = organizeHelper.getEmployee(empSeq, true);
		} catch (Exception e) {
			e.printStackTrace();
			employeeInfo = null;
		}
	}
	
	@JsonIgnore
	public void setEmplyeeInfo(EmployeeInfo emp) {
		employeeInfo = emp;
	}
	
	@JsonProperty("readTimeStamp")
	public String getReadTimeStamp() {
		return readTimeStamp;
	}

	@JsonProperty("readTimeStamp")
	public void setReadTimeStamp(String readTime) {
		this.readTimeStamp = readTime;
	}
	
	@JsonIgnore
	public void setReadTimeStampLong(long readTime) {
		readTimeStamp = String.valueOf(readTime);
	}

	/**
	 * Treats null, empty and non-numeric text as 0, which isRead and getReadTimeStampCalendar take
	 * to mean unread. For example, "1500" gives 1500 and "abc" gives 0.
	 */
	@JsonIgnore
	public long getReadTimeStampLong() {
		if (readTimeStamp == null || readTimeStamp.length() == 0) {
			return 0;
		}
		try {
			return Long.parseLong(readTimeStamp);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Only a positive timestamp counts as read, so 0 or a negative value is unread.
	 */
	public boolean isRead() {
		return getReadTimeStampLong() > 0;
	}
	
	@JsonIgnore
	public Calendar getReadTimeStampCalendar() {
		long readTimeLong = getReadTimeStampLong();
		if (readTimeLong <= 0) {
			return null;
		}
		Calendar readTimeCal = Calendar.getInstance();
		readTimeCal.setTimeInMillis(readTimeLong);
		return readTimeCal;
	}
	
	@Override
	public String toString() {
		// Builds a debug dump; the employee record is added only when it is loaded.
		StringBuffer sb = new StringBuffer();
		sb.append("empSeq").append(" : ").append(empSeq).append("\n");
		sb.append("readTimeStamp").append(" : ").append(readTimeStamp).append("\n");
		if (employeeInfo != null) {
			sb.append("  ").append(employeeInfo.toString()).append("\n");
		}

		return sb.toString();
	}
	
}
