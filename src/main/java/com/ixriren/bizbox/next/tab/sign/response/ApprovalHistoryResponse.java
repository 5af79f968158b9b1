/*
 * Converts the approvalHistoryList entry of the gateway result into ApprovalHistoryApprovalInfo
 * objects, building a new list on each call.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalHistoryApprovalInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ApprovalHistoryResponse extends GatewayResponse {

    public ArrayList<ApprovalHistoryApprovalInfo> getApprovalHistoryList() {
        try {
            return JsonUtils.convertToType(getResult().get("approvalHistoryList"), new TypeReference<ArrayList<ApprovalHistoryApprovalInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception is printed, and null is returned in place of a list.
        return null;
    }
}
