/*
 * Builds the parameter map that sets a chat room's title. One constructor takes the room type
 * code, room ID and title directly. The other reads the type and ID from a room info object and
 * passes null for any part it cannot read. buildParams trims the title back into the field and
 * sends every null value as an empty string.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingStatusResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.chatting.request
 * ChatRoomTitleRequest.java
 * </pre>
 */
public class ChatRoomTitleRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = null;
	private String roomId = null;
	private String roomTitle = null;
	private String roomType = null;
	
	/**
	 * The caller holds these flags through their setters and getters, and buildParams sends
	 * neither.
	 */
	private boolean enabled = false;
	private boolean flagged = false;

	
	/**
	 * <pre>
	 * 메 소 드 명 : ChatRoomTitleRequest
	 * </pre>
	 * @param context
	 * @param roomType 대화방 타입.(null 또는 EMPTY 가능)
	 * @param roomId 대화방 ID.
	 * @param roomTitle 대화방 제목.
	 */
	public ChatRoomTitleRequest(NextSContext context, String roomType, String roomId, String roomTitle) {
		super(context, "P067");
		
		this.companyInfo = new RequestCompanyInfo();
		this.roomId = roomId;
		this.roomTitle = roomTitle;
		this.roomType = roomType;
	}
	
	/**
	 * <pre>
	 * 생성자 : ChatRoomTitleRequest(NextSContext)
	 * </pre>
	 * @param context
	 * @param roomInfo 대화방 정보
	 * @param roomTitle 대화방 제목
	 */
	public ChatRoomTitleRequest(NextSContext context, ChattingRoomInfo roomInfo, String roomTitle) {
		// A null room info, or one with no room type, gives a null type, and a null room info also
		// gives a null ID. Both are then sent as empty strings.
		this(context, (roomInfo == null || roomInfo.getRoomType() == null) ? null : roomInfo.getRoomType().getValue(), (roomInfo == null) ? null : roomInfo.getRoomId(), roomTitle);
	}

	@Override
	public Map<String, Object> buildParams() {
		// Because the trimmed title replaces the field, getRoomTitle returns the trimmed value
		// once buildParams has run.
		this.roomTitle = (roomTitle != null) ? roomTitle.trim() : null;

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("roomId", (roomId == null) ? "" : roomId);
		params.put("roomTitle", (roomTitle == null) ? "" : roomTitle);
		params.put("roomType", (roomType == null) ? "" : roomType);
	
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingStatusResponse.class;
	}

	public String getRoomId() {
		
		return roomId;
	}

	public String getRoomTitle() {
		
		return roomTitle;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isFlagged() {
		return flagged;
	}
	
}
