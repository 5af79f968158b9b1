/*
 * Reads chatList as ChattingMessageInfo objects and the moreYn flag, using the same keys as the
 * message page response.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingMessageResponse extends GatewayResponse {

	public List<ChattingMessageInfo> getChatList() {
		List<ChattingMessageInfo> result = null;
		try {
            // Exceptions are printed, not rethrown, so callers see null on failure.
            result = JsonUtils.convertValue(getResult().get("chatList"), new TypeReference<ArrayList<ChattingMessageInfo>>() {
		    	});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

    public boolean hasMore() {
		// Compares against "Y" exactly, so a missing key returns false.
		return "Y".equals(getResult().get("moreYn"));
    }

}
