package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomDetailResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 방 생성, (n) 명 으로 방 생성
 */
public class RoomCreateRequest extends BaseRequest {

	/** 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/** 방 생성 요청 정보 */
	private List<ChattingRoomParticipantInfo> participants = null;
	
	/** 프로젝트 ID */
	private String projectId = null;
	
	/** 방 이름 */
	private String roomTitle = null;
	
	/** 방 구분 */
	private ChatRoomType roomType = null;

	
    /**
     * 채팅방 생성 요청 전문 생성자
     * @param context {@link Context}
     * @param sContext NextSContext
     */
    public RoomCreateRequest(final Context context, final NextSContext sContext) {
        // Sends under request code P056; the participants must be set before buildParams, or
        // "receiver" is sent as null.
        super(sContext, "P056");

        this.companyInfo = new RequestCompanyInfo();
    }

	
	@Override
	public Map<String, Object> buildParams() {
		final Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
		// Before any participants are set, the room type is null and is sent as an empty string.
		params.put("roomType", ((this.roomType == null) ? "" : this.roomType.getValue()));
		params.put("receiver", this.participants);
		params.put("projectId", ((this.projectId == null) ? "" : this.projectId));
		params.put("roomTitle", ((this.roomTitle == null) ? "" : this.roomTitle));
		
		return params;
	}

	
	@Override
	public Class<?> getResponseClass() {
		return ChattingRoomDetailResponse.class;
	}

	
	/**
	 * 프로젝트 ID를 반환한다.
	 * @return 프로젝트 ID
	 */
	public String getProjectId() {
		return projectId;
	}


	/**
	 * 프로젝트 ID를 설정한다.
	 * @param projectId 설정할 프로젝트 ID
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}


	/**
	 * 방이름을 반환한다.
	 * @return 방이름
	 */
	public String getRoomTitle() {
		return roomTitle;
	}


	/**
	 * 방이름을 설정한다.
	 * @param roomTitle 설정할 방이름
	 */
	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}
	
	
	/**
	 * 채팅방 참여 인원 리스트를 반환한다.
	 * @return 채팅방 참여 리스트 {@link ChattingRoomParticipantInfo}
	 */
	public List<ChattingRoomParticipantInfo> getParticipants() {
		return this.participants;
	}
	
	
	/**
	 * 채팅방 참여 인원 리스트를 설정한다 (방 구분은 인원 수로 결정)
	 * @param participants 참여자 정보 {@link ChattingRoomParticipantInfo} {@link List}
	 */
	public void setParticipants(final List<ChattingRoomParticipantInfo> participants) {
		this.setRoomParticipants(null, participants);
	}


	/**
	 * 채팅방 참여 인원 리스트를 설정한다
	 * @param roomType 대화방 타입 {@link ChatRoomType} (null 이면 2명은 1:1, 그 외는 그룹)
	 * @param participants 선택된 인원(Recipient) 리스트
	 */
	public void setRoomParticipants(final ChatRoomType roomType, final List<ChattingRoomParticipantInfo> participants) {
		// At least two participants are required; for example, a list of one throws
		// IllegalArgumentException.
		if ((participants == null) || (participants.size() < 2)) {
			throw new IllegalArgumentException("listRecv is wrong~!! (listRecv : " + participants + ")");
		}
		
		this.roomType = roomType;
		this.participants = participants;
		
		// Only a null type is derived from the count: exactly 2 gives NORMAL_ONE_TO_ONE, 3 or more
		// gives NORMAL_GROUP.
		if (this.roomType == null) {
			if (this.participants.size() == 2) {
				this.roomType = ChatRoomType.NORMAL_ONE_TO_ONE;
			} else {
				this.roomType = ChatRoomType.NORMAL_GROUP;
			}
		}
	}
	
	/**
	 * 선택된 사용자 정보 목록으로 참여자 정보 목록을 설정한다.
	 * @param roomType 대화방 타입 {@link ChatRoomType}
	 * @param employees 선택된 사용자 정보 목록 Collection<{@link EmployeeInfo}>
	 */
	public void setRoomParticipantsFromEmployees(final ChatRoomType roomType, final Collection<EmployeeInfo> employees) {
		final ArrayList<ChattingRoomParticipantInfo> participantList = new ArrayList<ChattingRoomParticipantInfo>();
		
		// A null collection throws a NullPointerException here, before the size check.
		for (final EmployeeInfo employee : employees) {
			if (employee == null) {
				continue;
			}
			
			final String eid = employee.getEid();
			
			// Employees without an ID are dropped, so filtering can leave fewer than two and
			// trigger the exception.
			if ((eid == null) || (eid.length() == 0)) {
				continue;
			}
			
			final ChattingRoomParticipantInfo participant = new ChattingRoomParticipantInfo();
			participant.setEmpSeq(eid);
			
			participantList.add(participant);
		}
		
		this.setRoomParticipants(roomType, participantList);
	}

	
	/**
	 * 채팅방 참여 리스트
	 * @return 채팅방 참여 리스트 {@link ChattingRoomParticipantInfo} {@link List}
	 */
	public List<ChattingRoomParticipantInfo> getParticipantList() {
		return this.participants;
	}
}
