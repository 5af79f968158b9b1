/*
 * Holds a chat room id and its participant list, kept free of duplicate employee ids, and moves it
 * through JSON (the roomId and receiver fields) and Parcels. Both add methods build a map of the
 * ids already in the list with getMapChattingRoomParticipantInfo and skip any id found there, so
 * the first entry seen for an id wins. The set methods clear the list and then call the matching
 * add method. getMapEmployeeInfo fills in missing employee records from the local store as a side
 * effect.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 메신저 대화방 참여자 정보를 담고 있는 클래스입니다.
 */
public class ChattingRoomReceiver implements Parcelable {
	
	/**
	 * 대화방 아이디값입니다.<br>
	 */
	private String roomId = null;
	
	/**
	 * 대화방에 참여한 직원들의 리스트입니다.
	 */
	private List<ChattingRoomParticipantInfo> recvList = null;
	
	
	
	
	/**
	 * 기본 생성자입니다.
	 */
	public ChattingRoomReceiver() {
		// With a null list the employee setter returns early, so a default instance has a null
		// participant list until something is added.
		this(null, null);
	}
	
	/**
	 * 대화방 정보를 이용해 객체를 생성하는 생성자입니다.<br>
	 * 직원정보를 기반으로 객체를 생성합니다.
	 * @param roomId 대화방 아이디
	 * @param recvList 참여자
	 */
	public ChattingRoomReceiver(String roomId, List<EmployeeInfo> recvList) {
		super();
		
		this.setRoomId(roomId);
		this.setListParticipantInfoEmployee(recvList);
	}
	

	/**
	 * Parcel을 이용한 생성자입니다.
	 */
	public ChattingRoomReceiver(Parcel source) {
		this.roomId = source.readString();
		// A fresh list is always created before reading, so an instance rebuilt from a Parcel
		// never has a null participant list.
		this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
		
		ClassLoader cl = ChattingRoomParticipantInfo.class.getClassLoader();
		// Entries are recreated with ChattingRoomParticipantInfo's class loader, matching the
		// writeList call in writeToParcel.
		source.readList(this.recvList, cl);
	}
	
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.roomId);
		// A null list is replaced with an empty one, on this instance as well, so the Parcel
		// always holds a list for the reading constructor to fill.
		if(this.recvList == null) {
			this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
		}
		dest.writeList(this.recvList);
	}
	
	public static final Parcelable.Creator<ChattingRoomReceiver> CREATOR = new Parcelable.Creator<ChattingRoomReceiver>() {
		@Override
		public ChattingRoomReceiver createFromParcel(Parcel source) {
			return new ChattingRoomReceiver(source);
		}

		@Override
		public ChattingRoomReceiver[] newArray(int size) {
			return new ChattingRoomReceiver[size]; 
		}
		
	};


	@JsonProperty("roomId")
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	
	@JsonProperty("roomId")
	public String getRoomId() {
		return this.roomId;
	}
	

	@JsonProperty("receiver")
	public void setListParticipantInfo(List<ChattingRoomParticipantInfo> recvList) {
		// The list is cleared even when the incoming list is null or empty, so such input empties
		// the room; addParticipantInfo then returns without adding anything.
		if(this.recvList != null) {
			this.recvList.clear();
		}
		addParticipantInfo(recvList);
	}
	
	
	/**
	 * 현재 리스트에 대화방 참여자 정보 리스트를 추가합니다.
	 * @param listParticipantInfo 대화방 참여자 정보 리스트
	 */
	@JsonIgnore
	public void addParticipantInfo(List<ChattingRoomParticipantInfo> listParticipantInfo) {
		if(listParticipantInfo == null || listParticipantInfo.isEmpty() == true) {
			return;
		}
		
		if(this.recvList == null) {
			this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
		}
		
		// The map is keyed by the ids already in the list and gains each accepted entry, so
		// duplicates inside the incoming list are dropped too. With [A] present, adding [B, A, B]
		// leaves [A, B].
		Map<String, ChattingRoomParticipantInfo> mapChattingRoomParticipantsInfo = getMapChattingRoomParticipantInfo();
		for(ChattingRoomParticipantInfo participantsInfo : listParticipantInfo) {
			// Entries without an id are dropped because the id is the duplicate key.
			if(participantsInfo == null || participantsInfo.getEmpSeq() == null) {
				continue;
			}
			
			if(mapChattingRoomParticipantsInfo != null && mapChattingRoomParticipantsInfo.containsKey(participantsInfo.getEmpSeq()) == true) {
				continue;
			}
			
			if(mapChattingRoomParticipantsInfo != null) {
				mapChattingRoomParticipantsInfo.put(participantsInfo.getEmpSeq(), participantsInfo);
			}
			this.recvList.add(participantsInfo);
		}
	}
	
	
	/**
	 * 현재 리스트를 직원기본정보 리스트로 교체합니다.
	 * @param listParticipantInfo 직원기본정보 리스트
	 */
	@JsonIgnore
	public void setListParticipantInfoEmployee(List<EmployeeInfo> listParticipantInfo) {
		// Unlike setListParticipantInfo, null or empty input returns before clearing, so the
		// current participants are kept.
		if(listParticipantInfo == null || listParticipantInfo.isEmpty() == true) {
			return;
		}
		
		if(this.recvList != null) {
			this.recvList.clear();
		}
		
		addParticipantInfoEmployee(listParticipantInfo);
	}
	
	/**
	 * 현재 리스트에 직원기본정보 리스트를 추가합니다.
	 * @param listParticipantInfo 직원기본정보 리스트
	 */
	@JsonIgnore
	public void addParticipantInfoEmployee(List<EmployeeInfo> listParticipantInfo) {
		if(listParticipantInfo == null || listParticipantInfo.isEmpty() == true) {
			return;
		}
		
		if(this.recvList == null) {
			this.recvList = new ArrayList<ChattingRoomParticipantInfo>();	
		}
		
		Map<String, ChattingRoomParticipantInfo> mapChattingRoomParticipantsInfo = getMapChattingRoomParticipantInfo();
		for(EmployeeInfo participantsInfo : listParticipantInfo) {
			if(participantsInfo == null || participantsInfo.getEid() == null) {
				continue;
			}
			
			if(mapChattingRoomParticipantsInfo != null && mapChattingRoomParticipantsInfo.containsKey(participantsInfo.getEid()) == true) {
				continue;
			}
			
			// Each employee is wrapped as a participant whose id is its eid and which already
			// carries the record, so no later lookup is needed.
			ChattingRoomParticipantInfo chattingRoomParticipantsInfo = new ChattingRoomParticipantInfo(participantsInfo);
			this.recvList.add(chattingRoomParticipantsInfo);
			
			
			if(mapChattingRoomParticipantsInfo != null) {
				mapChattingRoomParticipantsInfo.put(chattingRoomParticipantsInfo.getEmpSeq(), chattingRoomParticipantsInfo);
			}
		}
		
	}
	

	@JsonProperty("receiver")
	public List<ChattingRoomParticipantInfo> getListParticipantInfo() {
		return this.recvList;
	}
	

	/**
	 * 현재 리스트를 사전을 이용한 맵형태로 취득합니다.<br>
	 * 데이터 중복 검사를 위해서 사전작업을 위한 함수입니다.
	 * @return 사전 형태의 대화방 참여자 리스트
	 */
	@JsonIgnore
	public Map<String, ChattingRoomParticipantInfo> getMapChattingRoomParticipantInfo() {
		// Never returns null; an absent or empty list gives an empty map.
		Map<String, ChattingRoomParticipantInfo> mapRecvList = new HashMap<String, ChattingRoomParticipantInfo>();
		if(this.recvList == null || this.recvList.isEmpty() == true) {
			return mapRecvList;
		}
		
		for(ChattingRoomParticipantInfo data : this.recvList) {
			if(data == null) {
				continue;
			}
			
			String empSeq = data.getEmpSeq();
			// Entries with a null or empty id are left out. For a repeated id, the last entry in
			// the list replaces earlier ones in the map.
			if(empSeq == null || empSeq.length() == 0) {
				continue;
			}
			
			mapRecvList.put(data.getEmpSeq(), data);
		}
		
		return mapRecvList;
	}
	
	


	/**
	 * 현재 리스트의 직원정보를 사전을 이용한 맵형태로 취득합니다.<br>
	 * 직원정보가 없으면 DB에서 불러옵니다.
	 * 
	 * @param context 화면 Context값 입니다.
	 * @return 사전 형태의 직원정보 리스트
	 */
	@JsonIgnore
	public Map<String, EmployeeInfo> getMapEmployeeInfo(Context context) {
		Map<String, EmployeeInfo> mapEmployeeInfo = new HashMap<String, EmployeeInfo>();
		if(this.recvList == null || this.recvList.isEmpty() == true) {
			return mapEmployeeInfo;
		}
		
		for(ChattingRoomParticipantInfo data : this.recvList) {
			if(data == null) {
				continue;
			}
			
			// Participants without a record are loaded from the local store here, which changes
			// the stored participant objects; any whose lookup fails are left out of the result.
			if(data.isLoadEmplyeeInfo() == false) {
				data.loadEmplyeeInfo(context);
			}
			
			EmployeeInfo employeeInfo = data.getEmployee();
			if(employeeInfo == null) {
				continue;
			}
			// Keys are the eid of the loaded employee record, not the participant id.
			mapEmployeeInfo.put(employeeInfo.getEid(), employeeInfo);
		}
		
		return mapEmployeeInfo;
	}
	
	
	/**
	 * 참가인원을 확인합니다.
	 * @return 현재 참여자 인원수입니다.
	 */
	@JsonIgnore
	public int getParticipantPersonCount() {
		// The count is the stored list size, and 0 when no list has been set.
		if(this.recvList == null) {
			return 0;
		}
		
		return this.recvList.size();
	}
	
	
	
	@Override
	public String toString() {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("roomId : ");
		sbBuffer.append(this.roomId);
		sbBuffer.append("\n");
		if(this.recvList != null && this.recvList.isEmpty() == false) {
			for(ChattingRoomParticipantInfo data : this.recvList) {
				if(data == null) {
					continue;
				}
				sbBuffer.append("  ");
				sbBuffer.append(data.toString());
				sbBuffer.append("\n");
			}
		}
		return sbBuffer.toString();
	}
	
}
