/*
 * Converts the appDocReturnList entry of the gateway result into ApprovalHistoryReturnInfo
 * objects, building a new list on each call.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalHistoryReturnInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ApprovalReturnResponse extends GatewayResponse {

    public ArrayList<ApprovalHistoryReturnInfo> getAppDocReturnList() {
        try {
            return JsonUtils.convertToType(getResult().get("appDocReturnList"), new TypeReference<ArrayList<ApprovalHistoryReturnInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the trace is printed and null comes back, so callers must check for it.
        return null;
    }
}
