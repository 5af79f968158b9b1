package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingTimeStampResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 대화방 읽음처리 로직
 */
public class ReadStatusRequest extends BaseRequest {
	/* 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/* 대화방 구분자 */
	private RequestChatRoomType searchType = null;

	/** 대화방 읽음 처리 구분 */
	public static enum ReadType {
		ALL_READ("Y"),
		SELECT_READ("N");
		
		private String value = null;
		
		
		ReadType(final String v) {
			this.value = v;
		}
		
		
		/**
		 * 읽음 처리 구분을 반환한다.
		 * @return 읽음 처리 구분
		 */
		public String getValue() {
			return this.value;
		}
	}
	
	/* 읽음 처리 여부 */
	private ReadType readType = null;
	
	/* 읽음 처리할 대화방 ID 목록 */
	private List<String> roomIds = null;
	
	
    /**
     * 대화창 진입 시 읽음 처리를 위한 전문 생성자
     * @param sContext {@link NextSContext}
     * @param searchType 대화방 구분자 {@link RequestChatRoomType}
     */
    public ReadStatusRequest(final NextSContext sContext, final RequestChatRoomType searchType) {
    	// Both short constructors end in the full one, with a null read type and a null room list.
    	this(sContext, searchType, null);
    }
    
    
	/**
	 * 대화창 진입 시 읽음 처리를 위한 전문 생성자
	 * @param sContext {@link NextSContext}
	 * @param searchType 대화방 구분자 {@link RequestChatRoomType}
	 * @param readType 읽음 처리 구분 {@link ReadType}
	 */
	public ReadStatusRequest(final NextSContext sContext, final RequestChatRoomType searchType, final ReadType readType) {
		this(sContext, searchType, readType, null);
	}
	
	
	/**
	 * 대화창 진입 시 읽음 처리를 위한 전문 생성자
	 * @param sContext {@link NextSContext}
	 * @param searchType 대화방 구분자 {@link RequestChatRoomType}
	 * @param readType 읽음 처리 구분 {@link ReadType}
	 * @param rooms 요청 읽음 처리 채팅방 목록 {@link ChattingRoomInfo}
	 */
	public ReadStatusRequest(final NextSContext sContext, final RequestChatRoomType searchType, final ReadType readType, final List<ChattingRoomInfo> rooms) {
		// Sends under request code P341.
		super(sContext, "P341");
		
		this.companyInfo = new RequestCompanyInfo();
		this.searchType = searchType;
		this.setReadType(readType);
		this.setRoomIdsFromRooms(rooms);
	}


	@Override
	public Map<String, Object> buildParams() {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
        params.put("searchType", ((this.searchType != null) ? this.searchType.getValue() : ""));
        // A null read type is sent as SELECT_READ, "N".
        params.put("allReadYn", (((this.readType == null) ? ReadType.SELECT_READ : this.readType).getValue()));
        
        if (this.roomIds != null) {
	        params.put("roomIds", this.roomIds);
        } else {
	        // Null room IDs are sent as an empty JSON array [] rather than null.
	        params.put("roomIds", new ArrayList<String>());	// []
        }
        
		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingTimeStampResponse.class;
	}

	
	/**
	 * 대화방 종류를 반환한다.
	 * @return 대화방 종류 {@link RequestChatRoomType}
	 */
	public RequestChatRoomType getSearchType() {
		return this.searchType;
	}
	
	
	/**
	 * 채팅방 읽음 처리 여부를 설정한다.
	 * @param readType 채팅방 읽음 처리 여부 {@link ReadType}
	 */
	public void setReadType(final ReadType readType) {
		this.readType = readType;
	}
	
	
	/**
	 * 채팅방 읽음 처리 여부를 반환한다.
	 * @return 채팅방 읽음 처리 여부 {@link ReadType}
	 */
	public ReadType getReadType() {
		return this.readType;
	}

	
	/**
	 * 채팅방 목록에서 채팅방 ID 리스트를 설정한다. (빈 목록이면 변경하지 않음)
	 * @param rooms 선택된 채팅방(Room) 리스트 {@link ChattingRoomInfo}
	 */
	public void setRoomIdsFromRooms(final List<ChattingRoomInfo> rooms) {
		// A null or empty list leaves any earlier room IDs in place instead of clearing them.
		if ((rooms == null) || rooms.isEmpty()) {
			return;
		}
		
		this.roomIds = new ArrayList<String>();
		
		for (final ChattingRoomInfo r : rooms) {
			if (r == null) {
				continue;
			}
			
			final String roomId = r.getRoomId();
			
			// Rooms with a null or empty ID are skipped, so the result can be empty even when
			// rooms were given.
			if ((roomId == null) || (roomId.length() == 0)) {
				continue;
			}
			
			this.roomIds.add(roomId);
		}
	}
	
	
	/**
	 * 채팅방 ID 리스트를 설정한다
	 * @param ids 채팅방 ID 리스트 {@link String}
	 */
	public void setRoomIds(final List<String> ids) {
		this.roomIds = ids;
	}
	

	/**
	 * 채팅방 ID 리스트를 반환한다.
	 * @return 채팅방 ID 리스트
	 */
	public List<String> getRoomIds() {
		return this.roomIds;
	}
}
