package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomOutResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request that creates a chat room, or reuses one by ID, from a room type and at least two
 * participants; buildParams sends the type and participant list but not roomId.
 */
public class ChatRoomCreateRequest extends BaseRequest {
	
	private RequestCompanyInfo companyInfo = null;
	private List<ChattingRoomParticipantInfo> participants = null;
	private ChatRoomType roomType = null;
	private String roomId;
	
	/**
	 * <pre>
	 * 메 소 드 명 : ChatRoomCreateRequest
	 * </pre>
	 * @param context
	 * @param roomType 대화방 타입.
	 * @param listRecv 대화방 참여자 목록. 1:1 대화일 경우, 자기 정보도 포함해야 함.
	 * @param roomId 대화방 ID. 기 생성된 대화방 ID.
	 */
	public ChatRoomCreateRequest(NextSContext context, ChatRoomType roomType, List<ChattingRoomParticipantInfo> listRecv, String roomId) {
		// "P229" is passed to BaseRequest as this request's code; each request class here passes
		// its own.
		super(context, "P229");
		
		this.companyInfo = new RequestCompanyInfo();
		setRoomTypeAndParticipants(roomType, listRecv);
		this.roomId = roomId;
	}

	/**
	 * <pre>
	 * 메 소 드 명 : ChatRoomCreateRequest
	 * 코 드 설 명 : 대화방 정보의 타입, 참여자 목록, 대화방 ID로 생성.
	 * </pre>
	 * @param context
	 * @param oneToOneChatroomInfo 대화방 정보.
	 */
	public ChatRoomCreateRequest(NextSContext context, ChattingRoomInfo oneToOneChatroomInfo) {
		// Throws NullPointerException when oneToOneChatroomInfo is null, because its getters are
		// called before any check.
		this(context, oneToOneChatroomInfo.getRoomType(), oneToOneChatroomInfo.getListParticipantInfo(), oneToOneChatroomInfo.getRoomId());
	}

	/**
	 * <pre>
	 * 생성자 : ChatRoomCreateRequest(NextSContext)
	 * </pre>
	 * @param context
	 * @param roomType 대화방 타입.
	 * @param listRecv  대화방 참여자 목록. 1:1 대화일 경우, 자기 정보도 포함해야 한다.
	 */
	public ChatRoomCreateRequest(NextSContext context, ChatRoomType roomType, List<ChattingRoomParticipantInfo> listRecv) {
		// An empty roomId is stored when no existing room ID is given.
		this(context, roomType, listRecv, "");
	}

	@Override
	public Map<String, Object> buildParams() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		// A null room type is sent as an empty string, but setRoomTypeAndParticipants always fills
		// it in, so null only appears if that step is bypassed.
		params.put("roomType", (roomType == null) ? "" : roomType.getValue());
		params.put("receiver", participants);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingRoomOutResponse.class;
	}

	public List<ChattingRoomParticipantInfo> getParticipants() {
		return participants;
	}

	/**
	 * Passing null as the type makes the room type be derived again from the list size, which
	 * replaces any type set earlier.
	 */
	public void setParticipants(List<ChattingRoomParticipantInfo> listRecv) {
		this.setRoomTypeAndParticipants(null, listRecv);
	}
	
	/**
	 * Rejects null or fewer than two participants; with a null type, exactly two gives
	 * NORMAL_ONE_TO_ONE and three or more gives NORMAL_GROUP.
	 */
	public void setRoomTypeAndParticipants(ChatRoomType createChatRoomType, List<ChattingRoomParticipantInfo> listRecv) {
		
		if(listRecv == null || listRecv.size() < 2)
			throw new IllegalArgumentException("listRecv is wrong~!! (listRecv : " + listRecv + ")");
		
		// The type is assigned before the null check so that an explicit type always wins over the
		// size-based default.
		this.roomType = createChatRoomType;
		
		// The caller's list is stored as is, so later changes to it show up in getParticipants and
		// in buildParams.
		this.participants = listRecv;
		if(this.roomType == null) {
			
			if(participants.size() == 2)
				this.roomType = ChatRoomType.NORMAL_ONE_TO_ONE;
			else
				this.roomType = ChatRoomType.NORMAL_GROUP;
		}
	}
	/**
	 * <pre>
	 * 메 소 드 명 : setParticipantsFromEmployees
	 * 코 드 설 명 : 사원 목록으로 참여자 목록 설정.
	 * </pre>
	 * @param emps
	 */
	public void setParticipantsFromEmployees(ChatRoomType createChatRoomType, Collection<EmployeeInfo> emps) {
		
		List<ChattingRoomParticipantInfo> listRecv = new ArrayList<ChattingRoomParticipantInfo>();
		// Null employees and employees with an empty eid are skipped, so the size check in
		// setRoomTypeAndParticipants counts only usable IDs.
		for(EmployeeInfo emp : emps) {
			
			if(emp == null)
				continue;
			
			String eid = emp.getEid();
			if(eid == null || eid.length() == 0)
				continue;
			
			ChattingRoomParticipantInfo recvInfo = new ChattingRoomParticipantInfo();
			recvInfo.setEmpSeq(eid);
			
			listRecv.add(recvInfo);
		}
		
		setRoomTypeAndParticipants(createChatRoomType, listRecv);
	}

	public List<ChattingRoomParticipantInfo> getParticipantList() {
		return participants;
	}

	public String getRoomId() {
		return roomId;
	}
}
