package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingReadTimeResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 대화창 상세보기시 요청 처리
 */
public class ChatDetailRequest extends BaseRequest {

	/** 단말정보 */
	private RequestCompanyInfo companyInfo = null;

	private String roomId = null;
	private String chatId = null;
	

    /**
     * 대화창 상세보기 요청 전문 생성자
     * @param context {@link Context}
     * @param sContext {@link NextSContext}
     * @param roomId 조회하려는 대화방 ID String
     * @param chatId 조회하려는 대화내용 ID String
     */
    public ChatDetailRequest(final Context context, final NextSContext sContext, final String roomId, final String chatId) {
        // Sends under request code P064.
        super(sContext, "P064");

        this.companyInfo = new RequestCompanyInfo();
        this.roomId = roomId;
        this.chatId = chatId;
    }

    

	@Override
	public Map<String, Object> buildParams() {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
        // A null room ID or chat ID goes out as an empty string, so the request is still sent
        // without either.
        params.put("roomId", ((this.roomId != null) ? this.roomId : ""));
        params.put("chatId", ((this.chatId != null) ? this.chatId : ""));

		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingReadTimeResponse.class;
	}


	/**
	 * 조회하려는 대화방 ID
	 * @return 조회하려는 대화방 ID
	 */
	public String getRoomId() {
		return roomId;
	}
	
	
	/**
	 * 조회하려는 대화내용 ID
	 * @return 조회하려는 대화내용 ID
	 */
	public String getChatId() {
		return chatId;
	}
}
