/*
 * Represents one chat room participant by employee id, optionally with the full employee record,
 * and crosses Parcels as the id followed by the nested employee Parcelable. The record is filled
 * at construction from an EmployeeInfo, through setEmplyeeInfo, or lazily from the local
 * organization store by loadEmplyeeInfo. ChattingRoomReceiver uses the id as its key for duplicate
 * checks.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 메신저 대화방 참여자 정보를 담고 있는 클래스입니다.
 */
public class ChattingRoomParticipantInfo implements Parcelable {
	
	/**
	 * 직원아이디값입니다.
	 */
	private String empSeq = null;
	/**
	 * 직원정보입니다.<br>
	 * 요청을 통해 받지는 않지만 DB를 이용해서 불러낼 수 있는 정보입니다.
	 */
	private EmployeeInfo employeeInfo = null;
	
	
	/**
	 * 기본 생성자입니다.
	 */
	public ChattingRoomParticipantInfo() {
	}
	
	/**
	 * Parcel을 이용한 생성자입니다.
	 */
	public ChattingRoomParticipantInfo(Parcel source) {
		this.empSeq = source.readString();
		
		// Uses EmployeeInfo's class loader to recreate the nested employee object written by
		// writeToParcel.
		ClassLoader cl = EmployeeInfo.class.getClassLoader();
		this.employeeInfo =  source.readParcelable(cl); 
	}
	
	/**
	 * 생성자입니다.
	 * @param employeeInfo 사원정보객체입니다.
	 */
	public ChattingRoomParticipantInfo(EmployeeInfo employeeInfo) {
		// The employee's eid becomes the participant id, so the argument must not be null.
		this.empSeq = employeeInfo.getEid();
		
		this.employeeInfo = employeeInfo;
	}
	
	/**
	 * 생성자입니다.
	 * @param empSeq 직원아이디값입니다.
	 */
	public ChattingRoomParticipantInfo(String empSeq) {
		// Only the id is set; the employee record stays null until it is loaded or assigned.
		this.empSeq = empSeq;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.empSeq);
		dest.writeParcelable(this.employeeInfo, flags);
		
	}
	
	public static final Parcelable.Creator<ChattingRoomParticipantInfo> CREATOR = new Parcelable.Creator<ChattingRoomParticipantInfo>() {
		@Override
		public ChattingRoomParticipantInfo createFromParcel(Parcel source) {
			return new ChattingRoomParticipantInfo(source);
		}

		@Override
		public ChattingRoomParticipantInfo[] newArray(int size) {
			return new ChattingRoomParticipantInfo[size]; 
		}
		
	};


	@JsonProperty("empSeq")
	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}
	
	public String getEmpSeq() {
		return this.empSeq;
	}
	
	@JsonIgnore
	public EmployeeInfo getEmployee() {
		return this.employeeInfo;
	}

	@JsonIgnore
	public boolean isLoadEmplyeeInfo() {
		if(this.employeeInfo != null) {
			return true;
		}
		
		return false;
	}
	
	public void loadEmplyeeInfo(Context context) {
		OrganizeHelper orgHelper = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
		
		try {
			// Any failure in the lookup is logged and leaves the record null, so isLoadEmplyeeInfo
			// reports false and the lookup can be tried again.
			this.employeeInfo = orgHelper.getEmployee(this.empSeq, true);
		} catch(Exception e) {
			e.printStackTrace();
			this.employeeInfo = null;
		}
	}
	
	public void setEmplyeeInfo(EmployeeInfo employeeInfo) {
		this.employeeInfo = employeeInfo;
	}
	
	
	@Override
	public String toString() {
		StringBuffer sbOut = new StringBuffer();
		sbOut.append("empSeq : ");
		sbOut.append(this.empSeq);
		sbOut.append("\n");
		// The employee line is appended only when a record is present.
		if(this.employeeInfo != null) {
			sbOut.append("  ");
			sbOut.append(this.employeeInfo.toString());
			sbOut.append("\n");
		}
		
		return sbOut.toString();
	}

}
