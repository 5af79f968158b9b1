/*
 * Reads one page of report list entries from the gateway result, along with a flag saying whether
 * more entries follow.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportListInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ReportListResponse extends GatewayResponse {
    public ArrayList<ReportListInfo> getReportList() {
        try {
            return JsonUtils.convertValue(getResult().get("reportList"), new TypeReference<ArrayList<ReportListInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasMore() {
        try {
            // Only the exact string Y counts as more. A missing moreYn throws inside the try and
            // is reported as false, so paging stops rather than failing.
            return getResult().get("moreYn").equals("Y") ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
