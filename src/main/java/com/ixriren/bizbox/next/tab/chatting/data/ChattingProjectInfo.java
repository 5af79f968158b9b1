/*
 * Holds one project's id, status, name, parent project, linked messenger room, room-deleted flag
 * and last update time, and carries them across Android Parcels. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must change together. The
 * status travels as its string value and the flag as a single byte. The update time is kept as
 * epoch milliseconds and becomes a Calendar only when requested.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * 프로젝트 정보입니다.
 */
public class ChattingProjectInfo implements Parcelable {

	/**
	 * 프로젝트 아이디값입니다.
	 */
	private String projectId = null;
	
	/**
	 * 프로젝트 상태값입니다.
	 */
	private ProjectStatusType projectStatus = null;
	
	/**
	 * 프로젝트 명입니다.
	 */
	private String projectName = null;
	
	/**
	 * 상위 프로젝트 아이디값입니다.
	 */
	private String projectParentId = null;
	
	/**
	 * 프로젝트 메신저 방 아이디값입니다.
	 */
	private String projectRoomId = null;
	
	/**
	 * 프로젝트 메신저 방이 삭제됐는지 여부입니다.<br>
	 *  - true 삭제되었습니다. <br>
	 *  - false 삭제 안됬습니다.
	 */
	private boolean isDeleteYn = false;
	
	/**
	 * 방 마지막 업데이트 일시입니다.<br>
	 * 시간값은 1/1000초(ms)단위입니다.
	 */
	private long updateDate = 0l;
	
	
	
	/**
	 * 생성자
	 */
	public ChattingProjectInfo(String projectId, ProjectStatusType projectStatus
			, String projectName, String projectParentId, String projectRoomId
			, boolean isDeleteYn, long updateDate) {
		
		super();
		
		this.projectId = projectId;
		this.projectStatus = projectStatus;
		this.projectName = projectName;
		this.projectParentId = projectParentId;
		this.projectRoomId = projectRoomId;
		this.isDeleteYn = isDeleteYn;
		this.updateDate = updateDate;
	}
	
	
	/**
	 * Parcel을 이용한 생성자입니다.
	 */
	public ChattingProjectInfo(Parcel source) {
		// Reads must follow the write order in writeToParcel: id, status, name, parent id, room
		// id, delete byte, update time. Any mismatch shifts every later field.
		this.projectId = source.readString();
		// The status arrives as the string produced by getValue and is rebuilt through
		// ProjectStatusType.stringToProjectStatusType.
		this.projectStatus = ProjectStatusType.stringToProjectStatusType(source.readString());
		this.projectName = source.readString();
		this.projectParentId = source.readString();
		this.projectRoomId = source.readString();
		// Only a byte equal to 1 means deleted, and writeToParcel writes only 1 or 0.
		this.isDeleteYn = (source.readByte() == 1) ? true : false;
		this.updateDate = source.readLong();
		
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.projectId);
		dest.writeString(this.projectStatus.getValue());
		dest.writeString(this.projectName);
		dest.writeString(this.projectParentId);
		dest.writeString(this.projectRoomId);
		// The boolean is packed as one byte, 1 for true and 0 for false, to match the read in the
		// Parcel constructor.
		dest.writeByte((this.isDeleteYn) ? (byte) 1 : (byte) 0);
		dest.writeLong(this.updateDate);
		
	}
	
	/**
	 * Lets Android rebuild instances from a Parcel through the Parcel constructor and create
	 * arrays of this type.
	 */
	public static final Parcelable.Creator<ChattingProjectInfo> CREATOR = new Parcelable.Creator<ChattingProjectInfo>() {
		@Override
		public ChattingProjectInfo createFromParcel(Parcel source) {
			return new ChattingProjectInfo(source);
		}

		@Override
		public ChattingProjectInfo[] newArray(int size) {
			return new ChattingProjectInfo[size]; 
		}
		
	};

	
	/**
	 * 
	 * @return 프로젝트 아이디값입니다.
	 */
	public String getProjectId() {
		return this.projectId;
	}
	

	/**
	 * 
	 * @return 프로젝트 상태값입니다.
	 */
	public ProjectStatusType getProjectType() {
		return this.projectStatus;
	}

	/**
	 * 
	 * @return 프로젝트 명입니다.
	 */
	public String getProjectName() {
		return this.projectName;
	}
	
	/**
	 * 
	 * @return 상위 프로젝트 아이디값입니다.
	 */
	public String getProjectParentId() {
		return this.projectParentId;
	}
	
	/**
	 * 
	 * @return 프로젝트 메신저 방 아이디값입니다.
	 */
	public String getProjectRoomId() {
		return this.projectRoomId;
	}
	
	/**
	 * 
	 * @return 프로젝트 메신저 방삭제 여부입니다.
	 */
	public boolean isDeleteYn() {
		return this.isDeleteYn;
	}
	
	
	/**
	 * 
	 * @return 방 마지막 업데이트 일시입니다.
	 */
	public Calendar getUpdateDate() {
		// Zero is the field's default and stands for no update time, so null is returned instead
		// of a Calendar at the epoch. For example, 1000 gives a Calendar one second past the epoch
		// in the default time zone.
		if(this.updateDate == 0L) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.updateDate);
		
		return calendar;
	}
	
	
	@Override
	public String toString() {
		// Only the id, status, name and parent id are printed; the room id, delete flag and update
		// time are left out.
		StringBuffer sbBuffer = new StringBuffer();
		
		sbBuffer.append("projectId : ");
		sbBuffer.append(this.projectId);
		sbBuffer.append("\n");
		sbBuffer.append("projectType : ");
		sbBuffer.append(this.projectStatus);
		sbBuffer.append("\n");
		sbBuffer.append("projectName : ");
		sbBuffer.append(this.projectName);
		sbBuffer.append("\n");
		sbBuffer.append("projectParentId : ");
		sbBuffer.append(this.projectParentId);
		
		return sbBuffer.toString();
	}
}
