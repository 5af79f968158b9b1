/*
 * Reads weekly work data from the gateway result: the weekWorkList entries converted into typed
 * objects, plus basic, overtime and overall work-time totals kept as the strings the server sent.
 * Each getter catches and prints any exception and returns null.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportWeekWorkListInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class WeekWorkListResponse extends GatewayResponse {
    public ArrayList<ReportWeekWorkListInfo> getWeekWorkList() {
        try {
            // The TypeReference subclass carries the ArrayList element type, so each entry is
            // converted to a ReportWeekWorkListInfo.
            return JsonUtils.convertValue(getResult().get("weekWorkList"), new TypeReference<ArrayList<ReportWeekWorkListInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTotalBasicWorkTime() {
        try {
            return (String) getResult().get("totalBasicWorkTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTotalOverWorkTime() {
        try {
            return (String) getResult().get("totalOverWorkTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The overall total is read as sent and is not summed here from the basic and overtime totals.
     */
    public String getTotalWorkTime() {
        try {
            return (String) getResult().get("totalWorkTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
