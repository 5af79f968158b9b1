package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingDeleteStatusResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 대화창 일괄 나가기 전문
 */
public class RoomIdListRequest extends BaseRequest {

	/** 단말 정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/** 전송할 대화방 (roomID) 리스트 */
	private List<String> roomIdList = null;
	
	
	/**
	 * 대화창 나가기 - 방리스트 요청 전문 생성자
	 * @param context {@link Context}
	 * @param sContext {@link NextSContext}
	 * @param roomIdList 대화방 ID목록 List<String> 
	 */
	public RoomIdListRequest(final Context context, final NextSContext sContext, final List<String> roomIdList) {
		// Sends under request code P407; the ID list is sent as given, so nulls and duplicates are
		// passed on.
		super(sContext, "P407");

		this.companyInfo = new RequestCompanyInfo();
		this.roomIdList = roomIdList;
	}

	
	@Override
	public Map<String, Object> buildParams() {
		final Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		// A null list is put as a null value, not as an empty array.
		params.put("roomIdList", roomIdList);
		
		return params;
	}

	
	@Override
	public Class<?> getResponseClass() {
		return ChattingDeleteStatusResponse.class;
	}
	
	
	/**
	 * 나가기 할 방 목록을 반환한다.
	 * @return 나가기 할 방 목록
	 */
	public List<String> getRoomIdList() {
		return roomIdList;
	}
}
