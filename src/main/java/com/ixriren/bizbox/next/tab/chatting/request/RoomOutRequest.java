package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingNotifyResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 채팅방에서 퇴장 요청
 */
public class RoomOutRequest extends BaseRequest {

	/** [요청] 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/** [요청] 채팅방 ID 목록 */
	private List<RoomOutInfo> roomList = null;
	
	/** 대화방을 나간 사용자 */
	private String empName = null;
	
	/** 대화방을 나간 사용자의 직책 */
	private String positionName = null;
	
	/** [요청] 채팅방 나갈 때 나의 대화방 전체 대화 내용 삭제 여부 */
	private boolean roomTalkDelYn = false;


	/**
	 * 그룹 대화창 - 대화방에서 나가기 요청 전문 생성자
	 * @param context {@link Context}
	 * @param sContext {@link NextSContext}
	 * @param roomList 대화방 목록 {@link RoomOutInfo}
	 * @param isDelAllFlag 대화방 대화 내용 삭제 여부
	 */
	public RoomOutRequest(final Context context, final NextSContext sContext, final List<RoomOutInfo> roomList, final boolean isDelAllFlag) {
		// Sends under request code P066; the room list is kept as given, without a copy.
		super(sContext, "P066");
		
		this.companyInfo = new RequestCompanyInfo();
		// Name and position come from the session, so this always reports the current user as the
		// one leaving.
		this.empName = (sContext == null) ? null : sContext.getEmpName();
		this.positionName = (sContext == null) ? null : sContext.getPositionName();
		this.setRoomTalkDelYn(isDelAllFlag);
		// Duplicate room IDs are not removed, so the same room can be sent more than once.
		this.roomList = roomList;  // (roomId의 중복을 체크하지 않음)
	}


	/**
	 * 그룹 대화창 - 대화방에서 나가기 요청 전문 생성자 (삭제처리 하지 않음)
	 * @param context {@link Context}
	 * @param sContext {@link NextSContext}
	 * @param roomList 대화방 목록 {@link RoomOutInfo}
	 */
	public RoomOutRequest(final Context context, final NextSContext sContext, final List<RoomOutInfo> roomList) {
		this(context, sContext, roomList, false);
	}


	@Override
	public Map<String, Object> buildParams() {
		final Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
		params.put("roomList", this.roomList);
		params.put("empName", ((this.empName != null) ? this.empName : ""));
		params.put("positionName", ((this.positionName != null) ? this.positionName : ""));
		// The wire key is spelled "roomtalkDelYn", with a lower-case t, unlike the field name.
		params.put("roomtalkDelYn", ((this.roomTalkDelYn == true) ? "Y" : "N"));
		
		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingNotifyResponse.class;
	}


	/**
	 * 채팅방 나갈 때 대화 내용 전체 삭제 여부를 설정한다.
	 * @param isDelYn 대화 내용 삭제 여부 (true : 삭제)
	 */
	public void setRoomTalkDelYn(final boolean isDelYn) {
		roomTalkDelYn = isDelYn;
	}


	/**
	 * 대화 내용 전체 삭제 여부를 반환한다.
	 * @return 대화 내용 전체 삭제 여부
	 */
	public boolean getRoomTalkDelYn() {
		return roomTalkDelYn;
	}


	/**
	 * 나가기 처리하려는 방 ID 목록을 반환한다.
	 * @return 나가기 처리하려는 방 ID 목록
	 */
	public List<String> getRoomIds() {
		// Returns null rather than an empty list when there are no rooms, so callers must check
		// for null.
		if ((roomList == null) || roomList.isEmpty()) {
			return null;
		}

		final List<String> ids = new ArrayList<String>();
		for (final RoomOutInfo r : roomList) {
			if (r == null) {
				continue;
			}

			// Null entries are skipped, but an entry with a null room ID still adds null to the
			// result.
			ids.add(r.getRoomId());
		}

		return ids;
	}
	
	
	/**
	 * 나가기 처리하려는 방 목록에 해당 방 ID가 있는지 확인한다.
	 * @param roomId 확인할 방 ID
	 * @return 포함 여부
	 */
	public boolean containsRoom(final String roomId) {
		// A null ID never matches, even if an entry holds a null room ID.
		if (roomId == null) return false;
			
        if ((roomList == null) || roomList.isEmpty()) {
            return false;
        }

        for (final RoomOutInfo r : roomList) {
            if (r == null) continue;

            if (roomId.equals(r.getRoomId())) 
                return true;
        }

        return false;
    }

	/**
	 * 퇴장 대화방 정보
	 *
	 */
	public static class RoomOutInfo {
		/** 해당 대화방 아이디 */
		private String roomId = null;
		
		/** 대화방 구분 */
		private ChatRoomType roomType = null;


		/**
		 * 그룹 대화창 - 채팅방 나가기 요청 전문 - 퇴장 정보 생성자
		 * @param r 퇴장하려는 대화방 정보 {@link ChattingRoomInfo}
		 */
		public RoomOutInfo(final ChattingRoomInfo r) {
			// A null room gives an entry with both fields null; getRoomType then serializes as
			// null.
			this.roomId = (r == null) ? null : r.getRoomId();
			this.roomType = (r == null) ? null : r.getRoomType();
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
		 * 대화방 구분
		 * @return 대화방 구분
		 */
		@JsonProperty("roomType")
		public String getRoomType() {
			// Serializes the type's string value instead of the enum name.
			return (this.roomType == null) ? null : this.roomType.getValue();
		}
	}
}
