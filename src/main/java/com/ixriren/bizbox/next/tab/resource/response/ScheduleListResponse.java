/*
 * Reads the resList entry of a gateway result as ResourceScheduleListData items; on any exception
 * it prints the stack trace and returns null.
 */
package com.ixriren.bizbox.next.tab.resource.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.resource.data.ResourceScheduleListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ScheduleListResponse extends GatewayResponse {
    public ArrayList<ResourceScheduleListData> getScheduleList() {
        try {
            // The anonymous TypeReference subclass carries the element type at run time so that
            // each entry becomes a ResourceScheduleListData.
            return JsonUtils.fromJson(getResult().get("resList"), new TypeReference<ArrayList<ResourceScheduleListData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means failure and is distinct from an empty schedule list.
        return null;
    }
}
