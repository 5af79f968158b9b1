/*
 * Converts the reportMenuList entry of the gateway result into a typed list of report box entries.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ReportMenuListResponse extends GatewayResponse {
    /**
     * Returns null, not an empty list, when conversion throws, after printing the exception.
     */
    public ArrayList<ReportBoxListData> getReportMenuList() {
        try {
            return JsonUtils.convertValue(getResult().get("reportMenuList"), new TypeReference<ArrayList<ReportBoxListData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
