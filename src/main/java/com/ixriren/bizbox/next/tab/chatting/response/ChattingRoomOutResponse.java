/*
 * Reports whether the room was left, defaulting to yes: isRoomOut reads the flag through
 * getRoomOutYn, which falls back to "Y" when the result or the key is absent.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

import java.util.Map;

public class ChattingRoomOutResponse extends GatewayResponse {
    
    public ChattingRoomOutResponse() {
    
    }
    
    public String getRoomId() {
        return (String) getResult().get("roomId");
    }
    
    /**
     * 방퇴장여부, 기본값 Y
     */
    public String getRoomOutYn() {
        Map<String, Object> result = getResult();
        // If the key is present with a null value, this returns null instead of "Y".
        if (result != null && result.containsKey("roomOutYn")) {
            return (String) result.get("roomOutYn");
        }
        
        return "Y";
    }
    
    public boolean isRoomOut() {
        String roomOutYn = getRoomOutYn();
        // Null and anything other than "N" in any case count as out, so "n" gives false and "X"
        // gives true.
        if (roomOutYn == null || !roomOutYn.toUpperCase().equals("N")) {
            return true;
        }
        
        return false;
    }
    
}
