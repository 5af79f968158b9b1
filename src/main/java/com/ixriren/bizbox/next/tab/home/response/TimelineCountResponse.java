/*
 * Reads "timelineCnt" from the result map as an int.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class TimelineCountResponse extends GatewayResponse {

    public int getTimelineCnt() {
        int timelineCnt = 0;

        try {
            // An absent or non-Integer value is caught and leaves the count at 0.
            timelineCnt = (int) getResult().get("timelineCnt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timelineCnt;
    }
}
