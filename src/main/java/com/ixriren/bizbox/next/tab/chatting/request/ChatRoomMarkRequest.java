/*
 * Builds the parameter map that marks or unmarks a set of chat rooms. It sends the room ID array
 * as given and the boolean flag as a one-letter string.
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingUpdateResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomMarkRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	private String[] roomIds;
	private boolean markYn;
	
	public ChatRoomMarkRequest(NextSContext context, String[] roomIds, boolean markYn) {
		super(context, "P330");
		this.roomIds = roomIds;
		this.markYn = markYn;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		// There is no fallback here, so a null array is put into the map as null.
		params.put("roomIds", roomIds);
		// A flag of true is sent as "Y" and false as "N", while isMarkYn still returns the
		// boolean.
		params.put("markYn", (markYn)?"Y":"N");
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		
		return ChattingUpdateResponse.class;
	}

	public String[] getRoomIds() {
		return roomIds;
	}

	public boolean isMarkYn() {
		return markYn;
	}
}
