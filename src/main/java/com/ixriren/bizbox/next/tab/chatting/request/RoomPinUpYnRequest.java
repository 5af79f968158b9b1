package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingSyncResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 대화창 상단 고정 상태변경 전문
 */
public class RoomPinUpYnRequest extends BaseRequest {

	/** 단말정보 */
	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	
	/** [required] 전송할 대화방 리스트 */
	private List<RoomPinInfo> roomList = null;
	
	
	/**
	 * 그룹채팅 대화방 고정 상태 전문 생성자
	 * @param sContext {@link NextSContext}
	 * @param roomList 대화방 정보 ArrayList<{@link RoomPinInfo}>
	 */
	public RoomPinUpYnRequest(final NextSContext sContext, final ArrayList<RoomPinInfo> roomList) {
		// Sends under request code P415; the list is kept by reference, without a copy.
		super(sContext, "P415");

		this.roomList = roomList;
	}

	
	@Override
	public Map<String, Object> buildParams() {
		final Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		
		// With a null list the "roomList" key is left out entirely rather than sent empty.
		if (roomList != null) {
			params.put("roomList", roomList);
		}
		
		return params;
	}

	
	@Override
	public Class<?> getResponseClass() {
		return ChattingSyncResponse.class;
	}

	
	/**
	 * 대화창 상단고정 리스트
	 * @return List<{@link RoomPinInfo}>
	 */
	public List<RoomPinInfo> getRoomList() {
		return roomList;
	}
	
	
	/**
	 * 대화창 정보 아이템
	 *
	 */
	@SuppressWarnings("PMD")
	public static class RoomPinInfo {
		/** 해당 대화방 아이디 */
		private String roomId = null;
		
		/** 대화방 구분 (ChatRoomType) */
		private ChatRoomType roomType = null;
		
		/** RequestChatRoomType : 대화방 리스트 구분 */
		private RequestChatRoomType reqChatRoomType = null;
		
		/** 상단 고정 여부 */
		private boolean isPinUpYn = false;
		
		
		/**
		 * 그룹채팅 대화방 고정 상태 전문 - 방 정보 생성자
		 * @param roomId 대화방 ID String
		 * @param roomType 대화방 타입 {@link ChatRoomType}
		 * @param reqChatRoomType 요청 대화방 타입 {@link RequestChatRoomType}
		 * @param isPinUpYn 고정여부
		 */
		public RoomPinInfo(final String roomId, final ChatRoomType roomType, final RequestChatRoomType reqChatRoomType, final boolean isPinUpYn) {
			// Goes through the setters so that subclasses overriding them still see the
			// constructor values.
			setRoomId(roomId);
			setRoomType(roomType);
			setReqChatRoomType(reqChatRoomType);
			setPinUpYn(isPinUpYn);
		}


		/**
		 * 해당 대화방 아이디
		 * @return 해당 대화방 아이디
		 */
		@JsonProperty("roomId")
		public String getRoomId() {
			return this.roomId;
		}


		/**
		 * 해당 대화방 아이디를 설정한다.
		 * @param roomId 설정할 해당 대화방 아이디
		 */
		@JsonProperty("roomId")
		public void setRoomId(final String roomId) {
			this.roomId = roomId;
		}


		/**
		 * 대화방 구분을 반환한다.
		 * @return 대화방 구분
		 */
		@JsonIgnore
		public ChatRoomType getRoomType() {
			return this.roomType;
		}


		/**
		 * 대화방 구분을 설정한다.
		 * @param roomType 설정할 대화방 구분
		 */
		@JsonIgnore
		public void setRoomType(final ChatRoomType roomType) {
			this.roomType = roomType;
		}
		
		
		/**
		 * 대화방 구분 값을 반환한다.
		 * @return 대화방 구분 값
		 */
		@JsonProperty("roomType")
		public String getRoomTypeStr() {
			// A null type serializes as an empty string, unlike RoomOutInfo, which sends null.
			return (this.roomType == null) ? "" : this.roomType.getValue();
		}
		
		
		/**
		 * 요청 대화방 타입을 반환한다.
		 * @return 요청 대화방 타입
		 */
		@JsonIgnore
		public RequestChatRoomType getReqChatRoomType() {
			return this.reqChatRoomType;
		}


		/**
		 * 요청 대화방 타입을 설정한다.
		 * @param reqChatRoomType 설정할 요청 대화방 타입
		 */
		@JsonIgnore
		public void setReqChatRoomType(final RequestChatRoomType reqChatRoomType) {
			this.reqChatRoomType = reqChatRoomType;
		}
		

		/**
		 * 요청 대화방 타입을 반환한다.
		 * @return 요청 대화방 타입
		 */
		@JsonProperty("searchType")
		public String getReqChatRoomTypeStr() {
			return (this.reqChatRoomType == null) ? "" : this.reqChatRoomType.getValue();
		}
		

		/**
		 * 고정여부 을/를 반환한다.
		 * @return 고정여부
		 */
		@JsonIgnore
		public boolean isPinUpYn() {
			return this.isPinUpYn;
		}
		

		/**
		 * @param isPinUpYn 설정할 isPinUpYn
		 */
		@JsonIgnore
		public void setPinUpYn(final boolean isPinUpYn) {
			this.isPinUpYn = isPinUpYn;
		}
		
		/**
		 * 상단 고정여부 
		 * @return 붙이는 경우 Y, 떼는 경우 N
		 */
		@JsonProperty("pinUpYn")
		public String getPinUpYn() {
			// Converts the boolean to the server's "Y"/"N" flag; for example, true becomes "Y".
			return (this.isPinUpYn == true) ? "Y" : "N";
		}
	}
}
