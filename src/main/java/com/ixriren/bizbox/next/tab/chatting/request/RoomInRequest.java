package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingActionResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 그룹채팅 - 그룹 대화방에 인원 참가
 */
public class RoomInRequest extends BaseRequest {

	/** [required] 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/** [required] 참가할 대화방 아이디 */
	private String roomId = null;
	
	/** [required] 참가 요청한 사용자 이름 */
	private String empName = null;
	
	/** [required] 참여자 정보 */
	private List<ChattingRoomParticipantInfo> receiver = null;
	
	
	/**
	 * 메시지 대화창 - 그룹 대화방에 인원 참가 요청 전문 생성자
	 * @param context {@link Context}
	 * @param sContext {@link NextSContext}
	 * @param roomId 요청 대화방 ID String
	 * @param employees 참여자 정보 {@link EmployeeInfo} {@link List}
	 */
	public RoomInRequest(final Context context, final NextSContext sContext, final String roomId, final List<EmployeeInfo> employees) {
		// Sends under request code P065; the participant list is filled below from the given
		// employees.
		super(sContext, "P065");
		
		this.companyInfo = new RequestCompanyInfo();
		this.roomId = roomId;
		// With no session context the name stays null, and buildParams then sends an empty string.
		this.empName = (sContext != null) ? sContext.getEmpName() : null;
		this.receiver = new ArrayList<ChattingRoomParticipantInfo>();
		
		// A null or empty employee list still leaves an empty, non-null receiver list, so
		// buildParams never sends null.
		if ((employees != null) && (!employees.isEmpty())) {
			for (final EmployeeInfo e : employees) {
				// Null employees are skipped, so the receiver list can be shorter than the input
				// list.
				if (e == null) {
					continue;
				}
				
				// Each entry carries the employee's name and duty position, on top of the base
				// participant fields.
				this.receiver.add(new RoomInParticipantInfo(context, e));
			}
		}
	}


	@Override
	public Map<String, Object> buildParams() {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
        // Null IDs and names go out as empty strings rather than JSON null.
        params.put("roomId", ((this.roomId != null) ? this.roomId : ""));
        params.put("empName", ((this.empName != null) ? this.empName : ""));
        params.put("receiver", this.receiver);
        
		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingActionResponse.class;
	}
	
	
	/**
	 * 그룹 대화방 ID
	 * @return 그룹 대화방 ID
	 */
	public String getRoomId() {
		return this.roomId;
	}
	
	
	/**
	 * 참가 요청한 인원 리스트
	 * @return 참여자 리스트 {@link ChattingRoomParticipantInfo} List
	 */
	public List<ChattingRoomParticipantInfo> getParticipants() {
		return this.receiver;
	}
	
	
	/**
	 * 그룹 대화방 - 참여자 요청 정보
	 *
	 */
	@SuppressWarnings("PMD")
	class RoomInParticipantInfo extends ChattingRoomParticipantInfo {
		/** 이름 */
		private String empName = null;
		/** 직책 */
		private String positionName = null;
		

		/**
		 * 그룹 대화방 참여자 생성자
		 * @param e 사용자 정보 {@link EmployeeInfo}
		 */
		RoomInParticipantInfo(final Context context, final EmployeeInfo e) {
			super(e);
			
			// The null checks cover a null employee, though the outer constructor already filters
			// those out.
			this.empName = (e == null) ? null : e.getEname();
			// The position text is resolved with the Android context, so it can differ by the
			// device's settings.
			this.positionName = (e == null) ? null : e.getCustomDutyPosition(context);
		}
		
		/**
		 * userSeq 사용자 수신 목록
		 * @return 사용자 수신 목록
		 */
		@JsonProperty("empSeq")
		@Override
		public String getEmpSeq() {
			return super.getEmpSeq();
		}
		
		/**
		 * 사용자이름
		 * @return 사용자 이름
		 */
		@JsonProperty("empName")
		public String getEmpName() {
			return this.empName;
		}
		
		/**
		 * 직책
		 * @return 직책
		 */
		@JsonProperty("positionName")
		public String getPositionName() {
			return this.positionName;
		}
	}
}
