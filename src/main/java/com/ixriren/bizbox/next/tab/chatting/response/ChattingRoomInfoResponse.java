/*
 * Converts the single roomInfo object of the gateway result into a ChattingRoomInfo.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.fasterxml.jackson.core.type.TypeReference;

public class ChattingRoomInfoResponse extends GatewayResponse {
    public ChattingRoomInfoResponse() {
    }

    public ChattingRoomInfo getRoomInfo() {
        ChattingRoomInfo result = null;
        try {
            // Any failure in the lookup or conversion is printed and yields null.
            result = JsonUtils.convertValue(getResult().get("roomInfo"), new TypeReference<ChattingRoomInfo>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
