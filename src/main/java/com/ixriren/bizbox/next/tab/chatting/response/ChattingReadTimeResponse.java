/*
 * Turns the userList array of the gateway result into ChattingReadTimeInfo objects through
 * JsonUtils.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingReadTimeInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingReadTimeResponse extends GatewayResponse {

    public ChattingReadTimeResponse() {
    }

    public List<ChattingReadTimeInfo> getReadTimeList() {
		List<ChattingReadTimeInfo> result = null;
		try {
            // The data comes from the userList key; exceptions are printed and null is returned.
            result = JsonUtils.convertValue(getResult().get("userList"), new TypeReference<ArrayList<ChattingReadTimeInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

}
