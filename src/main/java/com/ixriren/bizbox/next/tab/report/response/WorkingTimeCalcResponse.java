/*
 * Converts the entire gateway result into one working-time calculation object, rather than reading
 * a keyed entry.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportWorkingTime_CalcInfo;
import com.fasterxml.jackson.core.type.TypeReference;

public class WorkingTimeCalcResponse extends GatewayResponse {
    public ReportWorkingTime_CalcInfo getWorkingTimeCalc() {
        try {
            // Conversion failures are printed and swallowed, so callers get null and must check
            // for it.
            return JsonUtils.convertValue(getResult(), new TypeReference<ReportWorkingTime_CalcInfo>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
