/*
 * Pairs an employee id with the time that employee last read a chat, filled from JSON where the
 * time arrives as the string field dt, and carried across Parcels. Employee details are not part
 * of the JSON. They are either copied from a receiver record or fetched on demand from the local
 * organization store by loadEmplyeeInfo, and isLoadEmplyeeInfo tells whether a record is present.
 * A time of zero or less stands for no read time and yields a null Calendar.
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
 * 메신저 읽음정보를 구성하고 있는 리스트입니다.
 */
public class ChattingReadTimeInfo implements Parcelable {

	/**
	 * 읽음 시간을 확인할 직원의 아이디값입니다.
	 */
	private String empSeq = null;
	/**
	 * 읽음 시간입니다.
	 */
	private long timeStamp = 0L;
	/**
	 * 사원정보입니다.<br>
	 * 요청을 통해 받지는 않지만 DB를 이용해서 불러낼 수 있는 정보입니다.
	 */
	private EmployeeInfo employeeInfo = null;

	/**
	 * 기본 생성자입니다.
	 */
	public ChattingReadTimeInfo() {
		
	}
	
	/**
	 * Parcel을 이용한 생성자입니다.
	 */
	public ChattingReadTimeInfo(Parcel source) {
		this.empSeq = source.readString();
		this.timeStamp = source.readLong();
		
		// The class loader of EmployeeInfo is passed so the nested Parcelable written by
		// writeToParcel can be recreated; the result is null if null was written.
		ClassLoader cl = EmployeeInfo.class.getClassLoader();
		this.employeeInfo = source.readParcelable(cl);
	}
	
	/**
	 * 참가자 정보를 이용하여 객체를 생성하는 생성자입니다.<br>
	 * 시간정보는 0으로 설정됩니다.
	 * @param participantInfo 참가자 정보
	 */
	public ChattingReadTimeInfo(ChattingMessageReceiverInfo participantInfo) {
		this.empSeq = participantInfo.getEmpSeq();
		// A zero time makes getTimeStampCalendar return null until a real read time is set.
		this.timeStamp = 0l;
		this.employeeInfo = participantInfo.getEmployee();
	}
	
	/**
	 * 생성자
	 * @param empSeq 직원아이디
	 * @param timeStamp 대화방 읽음 정보
	 */
	public ChattingReadTimeInfo(String empSeq, long timeStamp) {
		// Leaves employeeInfo null, so callers that need the employee name must first call
		// loadEmplyeeInfo.
		super();
		this.empSeq = empSeq;
		this.timeStamp = timeStamp;
	}

	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.empSeq);
		dest.writeLong(this.timeStamp);
		dest.writeParcelable(this.employeeInfo, flags);
		
	}
	
	public static final Parcelable.Creator<ChattingReadTimeInfo> CREATOR = new Parcelable.Creator<ChattingReadTimeInfo>() {
		@Override
		public ChattingReadTimeInfo createFromParcel(Parcel source) {
			return new ChattingReadTimeInfo(source);
		}

		@Override
		public ChattingReadTimeInfo[] newArray(int size) {
			return new ChattingReadTimeInfo[size]; 
		}
		
	};

	
	// ==========================================================
	//     Json 처리를 위한 메소드
	// ==========================================================
	@JsonProperty("empSeq")
	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	@JsonProperty("empSeq")
	public String getEmpSeq() {
		return this.empSeq;
	}


	/**
	 * Jackson maps the JSON field dt here as a string. Text that does not parse as a long,
	 * including null or empty text, is logged and stored as 0.
	 */
	@JsonProperty("dt")
	public void setTimeStamp(String timeStamp) {
		try {
			this.timeStamp = Long.parseLong(timeStamp);
		} catch(Exception e) {
			e.printStackTrace();
			this.timeStamp = 0L;
		}
	}
	
	@JsonIgnore
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	@JsonIgnore
	public long getTimeStamp() {
		return this.timeStamp;
	}
	
	
	@JsonIgnore
	public Calendar getTimeStampCalendar() {
		// Negative values are treated the same as zero, meaning no read time.
		if(this.timeStamp <= 0L) {
			return null;
		}
		
		Calendar receiverDate = Calendar.getInstance();
		receiverDate.setTimeInMillis(this.timeStamp);
		return receiverDate;
	}
	
	
	@JsonIgnore
	public EmployeeInfo getEmployee() {
		return this.employeeInfo;
	}
	
	public String getEmployeeName() {
		if(this.employeeInfo == null) {
			return null;
		}
		return this.employeeInfo.getEname();
	}

	@JsonIgnore
	public boolean isLoadEmplyeeInfo() {
		if(this.employeeInfo != null) {
			return true;
		}
		
		return false;
	}

	@JsonIgnore
	public void loadEmplyeeInfo(Context context) {
		// The lookup uses the shared OrganizeHelper in MESSENGER list mode. Any exception leaves
		// employeeInfo null, so isLoadEmplyeeInfo stays false and a later call may retry.
		OrganizeHelper orgHelper = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
		
		try {
			this.employeeInfo = orgHelper.getEmployee(this.empSeq, true);
		} catch(Exception e) {
			e.printStackTrace();
			this.employeeInfo = null;
		}
	}
	
	
	@Override
	public String toString() {
		StringBuffer sbResult = new StringBuffer();
		sbResult.append("empSeq : ");
		sbResult.append(this.empSeq);
		sbResult.append("\n");
		sbResult.append("timeStamp : ");
		sbResult.append(this.timeStamp);
		sbResult.append("\n");
		sbResult.append("employeeInfo");
		sbResult.append("\n");
		sbResult.append(this.employeeInfo);
		
		return sbResult.toString();
	}
}
