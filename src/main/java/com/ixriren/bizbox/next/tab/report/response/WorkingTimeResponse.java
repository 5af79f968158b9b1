/*
 * Binds the whole gateway result to a single working-time object; any conversion error is printed
 * and null is returned.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportWorkingTimeInfo;
import com.fasterxml.jackson.core.type.TypeReference;

public class WorkingTimeResponse extends GatewayResponse {
    public ReportWorkingTimeInfo getWorkingTime() {
        try {
            // No exception escapes this getter, so null is the only sign of failure.
            return JsonUtils.convertValue(getResult(), new TypeReference<ReportWorkingTimeInfo>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
