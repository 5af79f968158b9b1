/*
 * Parses the timeStamp string of the gateway result into a long and falls back to 0 when parsing
 * fails.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ChattingTimeStampResponse extends GatewayResponse {

    public static final String DEFAULT_VALUE = "0";

    public ChattingTimeStampResponse() {
    }

    public long getTimeStamp() {
        long timeStamp = 0L;
        try {
            // A missing, non-string or non-numeric value throws inside the try; the exception is
            // printed and 0L is returned.
            timeStamp = Long.valueOf((String) getResult().get("timeStamp"));
		} catch (Exception e) {
			e.printStackTrace();
		}
        return timeStamp;
    }
}
