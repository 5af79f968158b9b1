/*
 * Reads one page of timeline entries, the sync time and the more-pages flag from the result map.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class TimelineListResponse extends GatewayResponse {

    public List<TimelineList> getTimelineList() {
        List<TimelineList> timelineList = null;

        try {
            Object result = getResult().get("timelineList");
            timelineList = JsonUtils.convertToType(result, new TypeReference<ArrayList<TimelineList>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null, not an empty list, if reading or converting throws.
        return timelineList;
    }

    public String getSyncTime() {
        // There is no catch here: an absent key returns null, and a non-String value throws
        // ClassCastException to the caller.
        return (String) getResult().get("syncTime");
    }

    public boolean isMoreYn() {
        boolean moreYn = false;

        try {
            Object result = getResult().get("moreYn");
            // Only "Y" gives true; an absent key throws on equals, is caught, and gives false.
            if (result.equals("Y")) moreYn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return moreYn;
    }
}
