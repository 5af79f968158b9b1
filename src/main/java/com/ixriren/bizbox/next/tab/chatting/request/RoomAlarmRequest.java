package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingCommandResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 알림 상태변경 전문
 */
public class RoomAlarmRequest extends BaseRequest {

	/** 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/** 변경할 채팅방 아이디 */
	private String roomId = null;
	
	/** 채팅방 알람 설정 여부 */
	private boolean alarmOn = true;
	
	
    /**
	 * 채팅방 알림 상태변경 요청 팩킷 생성자
	 * @param context {@link Context}
	 * @param sContext {@link NextSContext}
	 * @param roomId 변경할 채팅방 아이디 String
	 * @param alarmOn 채팅방 알람 설정 여부
	 */
	public RoomAlarmRequest(final Context context, final NextSContext sContext, final String roomId, final boolean alarmOn) {
		// Sends under request code P068.
		super(sContext, "P068");

		this.companyInfo = new RequestCompanyInfo();

		this.roomId = roomId;
		this.alarmOn = alarmOn;
	}


	@Override
	public Map<String, Object> buildParams() {
        final Map<String, Object> params = new HashMap<String, Object>();
        
        params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
        params.put("roomId", ((this.roomId != null) ? this.roomId : ""));
        // The alarm flag goes out as "Y" when on and "N" when off.
        params.put("roomAlarmYn", ((this.alarmOn == true) ? "Y" : "N"));
        
		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingCommandResponse.class;
	}
	
	
	/**
	 * 변경할 채팅방 아이디 
	 * @return 변경할 채팅방 아이디 
	 */
	public String getRoomId() {
		return this.roomId;
	}
	

	/**
	 * 채팅방 알람 설정 여부
	 * @return 채팅방 알람 설정 여부
	 */
	public boolean isAlarmOn() {
		return alarmOn;
	}
}
