package com.ixriren.bizbox.next.tab.chatting.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingDeleteStatusResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 선택된 대화 메시지 삭제요청 처리
 */
public class ChatRoomDeleteRequest extends BaseRequest {
	
	/* 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/* 삭제 요청 채팅 메시지 ID 목록 */
	private List<ChatIdItem> deleteList = null;
	

	/**
	 * 그룹 대화방 채팅 메시지 삭제 요청 전문 생성자
	 * @param context {@link Context}
	 * @param sContext {@link NextSContext}
	 * @param ids 삭제 목록 String {@link List}
	 */
	public ChatRoomDeleteRequest(final Context context, final NextSContext sContext, final List<String> ids) {
		// Sends under request code P069; the list is always created, so the request carries an
		// empty delete list at minimum.
		super(sContext, "P069");

		this.companyInfo = new RequestCompanyInfo();
		this.deleteList = new ArrayList<ChatRoomDeleteRequest.ChatIdItem>();
		
		if ((ids != null) && (!ids.isEmpty())) {
			for (final String s : ids) {
				// Null and empty IDs are dropped, so "delList" holds only non-empty chat IDs.
				if ((s == null) || (s.length() == 0)) {
					continue;
				}
				
				this.deleteList.add(new ChatIdItem(s));
			}
		}
	}


	@Override
	public Map<String, Object> buildParams() {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
        // The key is "delList", which differs from the field name deleteList.
        params.put("delList", this.deleteList);
        
		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingDeleteStatusResponse.class;
	}
	
	
	/**
	 * 대화창 채팅 메시지 아이템
	 *
	 */
	class ChatIdItem {
		/** 메시지 아이디 */
		private String chatId = null;
		
		
		ChatIdItem(final String chatId) {
			this.chatId = chatId;
		}


		/**
		 * 대화내용 아이디
		 * @return 대화내용 아이디
		 */
		@JsonProperty("chatId")
		public String getChatId() {
			return chatId;
		}


		/**
		 * 대화내용 아이디를 설정한다.
		 * @param chatId 설정할 대화내용 아이디
		 */
		public void setChatId(String chatId) {
			this.chatId = chatId;
		}
	}
}
